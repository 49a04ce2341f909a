/*
 * Feeds a RecyclerView laid out by the SuperSLiM grid layout manager with a flat list of LineItem
 * rows. Header rows inflate a category bubble and the other rows inflate a single product. Each
 * row carries the position of the first row of its section, and onBindViewHolder copies that into
 * GridSLM layout parameters so rows group under their header. The parent width recorded in
 * onCreateViewHolder is split into three columns, so a holder must be created before any bind can
 * size its cell.
 */
package me.nortato.library.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tonicartos.superslim.GridSLM;

import java.util.ArrayList;
import java.util.List;

import me.nortato.library.R;
import me.nortato.library.entities.product.Product;
import me.nortato.library.entities.product.ProductCategory;
import me.nortato.library.views.CategoryViewHolder;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    /**
     * One row of the flat list: the product constructor sets only product and the category
     * constructor sets only productCategory, and isHeader alone decides which view type the row
     * gets.
     */
    public static class LineItem {
        public Product product;
        public boolean isHeader;
        public int sectionFirstPosition;
        public ProductCategory productCategory;

        public LineItem(Product product, boolean isHeader, int sectionFirstPosition) {
            super();
            this.isHeader = isHeader;
            this.product = product;
            this.sectionFirstPosition = sectionFirstPosition;
        }

        public LineItem(ProductCategory productCategory, boolean isHeader, int sectionFirstPosition) {
            super();
            this.isHeader = isHeader;
            this.productCategory = productCategory;
            this.sectionFirstPosition = sectionFirstPosition;
        }
    }

    private final static int VIEW_TYPE_CONTENT = 0;
    private final static int VIEW_TYPE_HEADER = 1;

    /**
     * The constructor copies the given rows into this list, so a null argument leaves it empty,
     * whereas setItems keeps the caller's list itself.
     */
    private List<LineItem> items = new ArrayList<>();
    /**
     * Width of the RecyclerView taken in onCreateViewHolder; it stays zero until the first holder
     * is created, which would make every column zero wide.
     */
    private int parentWidth;

    public CategoryAdapter(List<LineItem> items) {
        super();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setItems(List<LineItem> items) {
        this.items = items;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // get the width of the layout
        parentWidth = parent.getWidth();

        // Build the view for a header bubble or an individual product
        View viewItem;
        if (viewType == VIEW_TYPE_HEADER) {
            viewItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_bubble, parent, false);
        }
        else {
            viewItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.individual_product, parent, false);
        }
        return new CategoryViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {

        final LineItem item = items.get(position);
        final View view = holder.itemView;

        // Each cell gets a third of the parent width with integer division, e.g. 1080 px gives 360
        // px and 1000 px gives 333 px, dropping the remainder.
        holder.setWidth(parentWidth / 3);
        holder.setPosition(position);
        holder.bindModel(item);

        // Scope the layout to this particular adapter position
        // scoped around div 3 of the width so that exactly 3 x views can be shown
        final GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(view.getLayoutParams());
        lp.setSlm(GridSLM.ID);
        lp.setNumColumns(3);
        lp.setColumnWidth(parentWidth / 3);
        // Rows of one section share the position of their header row here, which is how SuperSLiM
        // knows which header a product belongs under.
        lp.setFirstPosition(item.sectionFirstPosition);
        view.setLayoutParams(lp);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        // The null check only matters once setItems has been given null, since the constructor
        // always leaves a non-null list.
        return items == null ? 0 : items.size();
    }

}
