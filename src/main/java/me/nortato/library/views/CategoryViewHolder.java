/*
 * Binds one row of a category list, either a header showing the category description or a product
 * cell with name, price range, optional serving icon and image. The constructor injects the event
 * bus. setWidth must be called before bindModel, because the name's width limit reads that field.
 * setPosition must be called before a click, because posted events read the position field. Taps
 * and long taps become ProductClickEvent objects posted on the bus, carrying the product, the
 * position and the image's on-screen location.
 */
package me.nortato.library.views;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.adapters.CategoryAdapter;
import me.nortato.library.entities.product.Product;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.events.ProductClickEvent;
import me.nortato.library.other.Utils;
import me.nortato.library.other.ui.AutoResizeTextView;

public class CategoryViewHolder extends RecyclerView.ViewHolder
{

  /**
   * Filled by the application component in the constructor; both click handlers post on it.
   */
  @Inject Bus bus;
  private AutoResizeTextView name;
  private AutoResizeTextView price;
  private View view;
  private SimpleDraweeView image;
  private ImageView servingImage;
  /**
   * Starts at zero until setWidth runs; resetViewDefaults subtracts padding from it to bound the
   * name's width.
   */
  private int width;
  /**
   * Copied into each event when the click happens, so it reflects the most recent setPosition call
   * rather than the value at bind time.
   */
  private int position;
  private TextView categoryTitle;

  public CategoryViewHolder(View v) {
    super(v);
    // Must run before any listener can fire, since the click handlers call bus.post on the
    // injected field.
    NortatoApplication.getInstance().getApplicationComponent().inject(this);

    view = v;
    price = (AutoResizeTextView) v.findViewById(R.id.price_text);
    name = (AutoResizeTextView) v.findViewById(R.id.product_name_text);
    image = (SimpleDraweeView) v.findViewById(R.id.product_image);
    servingImage = (ImageView) v.findViewById(R.id.product_serving_image);
    categoryTitle = (TextView) v.findViewById(R.id.top_level_cat);
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void bindModel(CategoryAdapter.LineItem item) {
    // Header rows only set the title text; they skip the reset, image binding and click listeners
    // below.
    if(item.isHeader) {
      categoryTitle.setText(item.productCategory.getDesc());
    } else {
      Product product = item.product;

      // A recycled holder may still carry a dimmed alpha or changed text sizing from an earlier
      // product, so defaults are restored before binding.
      resetViewDefaults();


      String productName = product.getName()
              .trim();
      name.setText(productName);
      price.setText(product.getMaxMinFormattedPrice(Venue.getCurrentVenue()));
      // Hidden first so a recycled row cannot keep an earlier wine's serving icon; only the wine
      // branch can make it visible again.
      servingImage.setVisibility(View.GONE);
      if(product.isWine()) {
        int servingImageResource = product.imageResourceForTypeOfServing();
        // A value of -1 means there is no icon for this serving type, so the view stays hidden.
        if(servingImageResource == -1) {
          servingImage.setVisibility(View.GONE);
        } else {
          servingImage.setVisibility(View.VISIBLE);
          servingImage.setImageResource(servingImageResource);
        }
      }
      Uri uri = Uri.parse(product.getImageUrl());
      image.setImageURI(uri);


      // Products that do not accept orders are drawn at quarter opacity; the next bind's
      // resetViewDefaults restores full opacity.
      if (!product.isOrdersAccepted()) {
        view.setAlpha(0.25f);
      }

      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Short taps do nothing for products that do not accept orders, while the long-tap
          // handler below posts regardless.
          if (product.isOrdersAccepted())
          {
            ProductClickEvent productClickEvent = new ProductClickEvent();
            productClickEvent.longClick = false;
            postProductClickEvent(productClickEvent, product);
          }
        }
      });

      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          ProductClickEvent productClickEvent = new ProductClickEvent();
          productClickEvent.longClick = true;
          postProductClickEvent(productClickEvent, product);
          // Consume event
          return true;
        }
      });
    }
  }

  private void resetViewDefaults() {
    int VIEW_PADDING = Utils.dipToPx(20);
    int MAXIMUM_HEIGHT = Utils.dipToPx(40);
    // Example: if dipToPx(20) gives 40 and width is 300, the name is limited to 260 wide and
    // dipToPx(40) tall.
    name.setWidthLimit(width - VIEW_PADDING);
    name.setHeightLimit(MAXIMUM_HEIGHT);
    name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    // Default to three lines
    name.setLines(3);
    view.setAlpha(1);
  }

  private void postProductClickEvent(ProductClickEvent productClickEvent, Product product) {
    productClickEvent.product = product;
    productClickEvent.position = position;
    int[] imageLocation = new int[2];
    // The event gets the image's top-left corner on screen, not the touch point.
    image.getLocationOnScreen(imageLocation);
    productClickEvent.clickX = imageLocation[0];
    productClickEvent.clickY = imageLocation[1];
    bus.post(productClickEvent);
  }
}
