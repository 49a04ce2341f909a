package me.nortato.library.database.customer;

import bolts.Task;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import me.nortato.library.NortatoApplication;
import me.nortato.library.database.cards.PaymentCardDb;
import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.payment.PaymentCard;

/**
 * Interfacing with the customer db
 */
public class CustomerDb
{
	/**
	 * Get the data access object (DAO) for customers.
	 *
	 * @return the DAO.
	 * @throws SQLException if an error occurs in the database.
	 */
	public static Dao<Customer, Integer> getDAO() throws SQLException
	{
		// Static helpers for the stored customer; the rest of the code treats the first row as the
		// current customer.
		return NortatoApplication.getInstance().getDatabaseHelper().getDao(Customer.class);
	}

	/**
	 * Persist a customer in the database
	 */
	public static Task<Void> saveCustomerToDb(final Customer customer)
	{
		return Task.callInBackground(new Callable<Void>()
		{
			@Override
			public Void call() throws Exception
			{
				getDAO().createOrUpdate(customer);
				// Cards are written with create, so saving the same customer again with cards
				// already stored fails on duplicate card IDs and the task faults after the
				// customer row is written.
				if (customer.getCards() != null)
				{
					for (PaymentCard card : customer.getCards())
					{
						card.setActive(true);
						card.setCustomer(customer);
						PaymentCardDb.getDAO().create(card);
					}
				}
				return null;
			}
		});
	}

	/**
	 * Persist a customer in the database without saving its card data
	 */
	public static Task<Void> saveCustomerToDbWithoutCards(final Customer customer)
	{
		return Task.callInBackground(new Callable<Void>()
		{
			@Override
			public Void call() throws Exception
			{
				getDAO().createOrUpdate(customer);

				return null;
			}
		});
	}

	/**
	 * @return the current customer
	 */
	public static Task<Customer> getCustomer()
	{
		return Task.callInBackground(new Callable<Customer>()
		{
			@Override
			public Customer call() throws Exception
			{
				// Null when no customer has been saved yet.
				return getDAO().queryBuilder().queryForFirst();
			}
		});
	}

	/**
	 * Updates the default tip level of the stored customer
	 * @param tipLevel the chosen tip level
	 */
	public static Task<Void> updateDefaultTip(final int tipLevel) {
		return Task.callInBackground(new Callable<Void>()
		{

			@Override
			public Void call() throws Exception
			{
				// The update has no where clause, so every customer row gets the new default tip.
				UpdateBuilder<Customer, Integer> customerUB = getDAO().updateBuilder();
				customerUB.updateColumnValue("defaultTip", tipLevel);
				customerUB.update();

				return null;
			}
		});
	}
}
