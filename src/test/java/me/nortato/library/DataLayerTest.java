package me.nortato.library;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import me.nortato.library.database.product.ProductDb;
import me.nortato.library.entities.product.Product;
import me.nortato.library.respositories.MenuRepositoryImpl;

import static org.junit.Assert.assertTrue;

/** The data layer against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    @Test
    public void venueMenuIsStoredInTheDatabase() throws Exception {
        new MenuRepositoryImpl().getMenuForVenue(1).toBlocking().lastOrDefault(null);
        List<Product> products = ProductDb.getDAO().queryForAll();
        boolean hasBurger = false;
        for (Product p : products) hasBurger |= "Classic Burger".equals(p.getName());
        assertTrue(hasBurger);
    }
}
