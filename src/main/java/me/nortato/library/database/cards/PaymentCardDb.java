package me.nortato.library.database.cards;

import bolts.Task;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import me.nortato.library.NortatoApplication;
import me.nortato.library.database.customer.CustomerDb;
import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.payment.PaymentCard;
import me.nortato.library.other.NortatoLog;

/**
 * Static helpers for stored payment cards; each call returns a Bolts task that runs on a
 * background executor.
 */
public class PaymentCardDb
{
	/**
	 * Get the data access object (DAO) for payment cards.
	 *
	 * @return the DAO.
	 * @throws SQLException if an error occurs in the database.
	 */
	public static Dao<PaymentCard, Integer> getDAO() throws SQLException
	{
		return NortatoApplication.getInstance().getDatabaseHelper().getDao(PaymentCard.class);
	}

	/**
	 * Save the given payment card to the database, linked to the stored customer.
	 * @param paymentCard the card details to save
	 * @return An empty Task that represents the delayed process
	 */
	public static Task<Void> savePaymentCardToDb(final PaymentCard paymentCard)
	{
		return Task.callInBackground(new Callable<Void>()
		{
			@Override
			public Void call() throws Exception
			{
				// A null card is only logged, and the task still completes successfully with no
				// row written.
				if (paymentCard == null)
				{
					NortatoLog.w(getClass(), "Card received was invalid");
				}
				else
				{
					// Links the card to whichever customer row comes first; if no customer is
					// stored the card is saved with a null customer.
					Customer customer = CustomerDb.getDAO().queryBuilder().queryForFirst();
					paymentCard.setCustomer(customer);
					paymentCard.setActive(true);

					// createOrUpdate lets a card saved twice with the same ID overwrite the
					// earlier row instead of failing.
					getDAO().createOrUpdate(paymentCard);
				}

				return null;
			}
		});
	}

	/**
	 * Delete the provided card from the database.
	 * @param cardId the ID of the card to delete
	 * @return An empty Task that represents the delayed process
	 */
	public static Task<Void> deleteCardFromDb(final int cardId)
	{
		return Task.callInBackground(new Callable<Void>()
		{
			@Override
			public Void call() throws Exception
			{
				// Deleting an ID that has no row is not an error; the task just completes.
				getDAO().deleteById(cardId);
				return null;
			}
		});
	}

	/**
	 * Get the latest payment card from the database
	 * @return the card with the highest ID
	 */
	public static Task<PaymentCard> getLatestPaymentCard()
	{
		return Task.callInBackground(new Callable<PaymentCard>()
		{
			@Override
			public PaymentCard call() throws Exception
			{
				// Ordering by ID descending picks the highest ID; null when no cards are stored.
				return getDAO().queryBuilder().orderBy("id", false).queryForFirst();
			}
		});
	}

	/**
	 * Returns all of the payment cards in the database
	 * @return A Task that represents the list of cards
	 */
	public static Task<List<PaymentCard>> getPaymentCards()
	{
		return Task.callInBackground(new Callable<List<PaymentCard>>()
		{
			@Override
			public List<PaymentCard> call() throws Exception
			{
				return getDAO().queryForAll();
			}
		});
	}

	/**
	 * Returns the payment card with the corresponding ID
	 * @param cardId the ID of the card
	 * @return A Task that represents the card
	 */
	public static Task<PaymentCard> getPaymentCardById(final int cardId)
	{
		return Task.callInBackground(new Callable<PaymentCard>()
		{
			@Override
			public PaymentCard call() throws Exception
			{
				return PaymentCardDb.getDAO().queryForId(cardId);
			}
		});
	}
}
