/*
 * Turns an incoming push broadcast into either an in-app modal or a system notification. onReceive
 * reads the alert text from the "message" extra and parses the JSON "extra" into a PushPayload. It
 * takes the push type from the payload, or from keywords in the text when the payload's type
 * doesn't parse. It then branches on whether the app is in the foreground. In the foreground it
 * starts ModalActivity with a title, image and button chosen per type. Otherwise it posts a
 * notification whose tap target comes from getActivityForIntent, and getModalImageId resolves
 * named icons for custom pushes.
 */
package me.nortato.library.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Field;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.activities.LoginSelectionActivity;
import me.nortato.library.activities.MainActivity;
import me.nortato.library.activities.ModalActivity;
import me.nortato.library.activities.StatusActivity;
import me.nortato.library.entities.notifications.PushPayload;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.other.NortatoLog;
import me.nortato.library.other.Constants;

public class NortatoBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(final Context context, final Intent intent) {

		// Without a "message" extra nothing is shown; the else branch only logs a warning.
		if (intent.hasExtra("message")) {

			String alert = intent.getExtras().getString("message");

			Gson gson = new Gson();
			PushPayload payload;
			// ORDER_READY is kept when neither the payload type nor any keyword in the text names
			// a type.
			Constants.PushType pushType = Constants.PushType.ORDER_READY;

			// A malformed "extra" payload drops the whole push, so neither a modal nor a
			// notification is shown; a push without one concerns no order.
			try {
				payload = gson.fromJson(intent.getStringExtra("extra"), PushPayload.class);
				if (payload == null) payload = new PushPayload();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				return;
			}

			try {
				// valueOf throws for a null or unknown name, which sends control to the keyword
				// fallback in the catch block.
				pushType = Constants.PushType.valueOf(payload.getPushType());
				if (pushType == null) {
					pushType = Constants.PushType.CALL_CUSTOMER;
				}
			} catch (Exception e) {
				//imperfect method of inferring push type from the message text, for backwards compatibility
				NortatoLog.w(getClass(), "Backwards compat PushType");
				if (alert != null) {
					// Keywords are tested in this order and the first hit wins, so a text
					// containing both "chat" and "refund" becomes CALL_CUSTOMER.
					if (alert.contains("chat")) {
						pushType = Constants.PushType.CALL_CUSTOMER;
					} else if (alert.contains("refund")) {
						pushType = Constants.PushType.ORDER_REFUNDED;
					} else if (alert.contains("last")) {
						pushType = Constants.PushType.LAST_CALL;
					}
				}
			}

			// A foreground app gets a modal instead of a notification, so no notification is
			// posted in this case.
			if (NortatoApplication.isAppForeground()) {

				// These defaults stay unchanged for ORDER_READY, and CUSTOM_INFO keeps the default
				// title.
				String title = context.getString(R.string.splendid);
				String button = context.getString(R.string.thanks);
				int imageId = R.drawable.modal_thumbs_up;

				switch (pushType) {
					case ORDER_STARTED:
						imageId = R.drawable.modal_started;
						break;
					case ORDER_READY:
						break;
					case CALL_CUSTOMER:
						title = context.getString(R.string.come_say_hello);
						button = context.getString(R.string.on_my_way);
						imageId = R.drawable.modal_question;
						break;
					case ORDER_REFUNDED:
						imageId = R.drawable.modal_refund;
						title = context.getString(R.string.refunded);
						break;
					case ORDER_REJECTED:
						imageId = R.drawable.modal_refund;
						title = context.getString(R.string.your_order_is_rejected);
						break;
					case ORDER_DISPATCHED:
						imageId = R.drawable.modal_delivery;
						title = "Order Dispatched";
						break;
					case ORDER_DELIVERED:
						imageId = R.drawable.modal_delivery;
						title = "Order Delivered";
						break;
					case LAST_CALL:
						imageId = R.drawable.modal_last_call;
						title = context.getString(R.string.last_call);
						break;
					case REWARD:
						imageId = R.drawable.modal_reward;
						title = "New Reward";
						break;
					case CUSTOM_INFO:
						// An icon name with no matching drawable yields -1 as the image id.
						imageId = getModalImageId(payload.getIconName());
						button = payload.getButtonTitle();
						break;
				}

				Intent openModal = new Intent(context, ModalActivity.class);
				// A receiver's context is not an Activity, so starting an activity from it needs a
				// new task.
				openModal.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				openModal.putExtra("title", title);
				openModal.putExtra("desc", alert);
				openModal.putExtra("image", imageId);
				openModal.putExtra("button", button);
				openModal.putExtra("noClickEvent", true);
				context.startActivity(openModal);

			} else {
				// Id 0 is shared by every type not given its own id, including REWARD and
				// CUSTOM_INFO, so each such push replaces the previous one. CALL_CUSTOMER (1) and
				// LAST_CALL (2) each keep a separate slot.
				int notificationId = 0;
				String contentTitle = context.getString(R.string.app_name);

				switch (pushType) {
					case ORDER_STARTED:
						break;
					case ORDER_READY:
						break;
					case CALL_CUSTOMER:
						notificationId = 1;
						break;
					case ORDER_REFUNDED:
						break;
					case ORDER_REJECTED:
						break;
					case ORDER_DISPATCHED:
						break;
					case ORDER_DELIVERED:
						break;
					case LAST_CALL:
						notificationId = 2;
						contentTitle = context.getString(R.string.last_call);
						break;
				}

				NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
				bigTextStyle.bigText(alert);
				bigTextStyle.setBigContentTitle(contentTitle);

				Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setStyle(bigTextStyle).setContentTitle(contentTitle).setContentText(alert)
					.setTicker(alert).setSmallIcon(R.drawable.ic_stat_icon).setLargeIcon(largeIcon).setAutoCancel(true).setVibrate(new long[]{100, 300, 200, 300})
					.setLights(0xFB6400, 500, 500).setDefaults(Notification.DEFAULT_SOUND);

				// Notification priority only exists from Jelly Bean on.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					builder.setPriority(Notification.PRIORITY_DEFAULT);
				}

				try {

					//if the push refers to an order, take the user to the status screen (or the login screen
					//when nobody is logged in), otherwise to the main screen
					Intent notificationIntent = new Intent(context, getActivityForIntent(payload));
					notificationIntent.putExtra("venue_id", payload.getVenueId());
					notificationIntent.putExtra("order_id", payload.getOrderId());
					notificationIntent.putExtra("fromPush", true);

					// The request code is the notification id, so each shown notification keeps its
					// own PendingIntent, and a push that replaces one also replaces its extras.
					PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentIntent(contentIntent);

					NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					manager.notify(notificationId, builder.build());
				} catch (Exception e) {

					// Any failure while building the intent or posting is only printed, and no
					// notification appears.
					e.printStackTrace();
				}
			}
		} else {
			NortatoLog.w(getClass(), "No message found in intent");
		}
	}

	/**
	 * The order id is checked before the session. For example, order id 0 always opens
	 * MainActivity, while order 42 with no current customer opens LoginSelectionActivity.
	 */
	@NonNull
	private Class<?> getActivityForIntent(PushPayload payload) {
		return payload.getOrderId() == 0 ? MainActivity.class : NortatoSession.getCurrentCustomer() == null ? LoginSelectionActivity.class : StatusActivity.class;
	}

	/**
	 * Looks up a field of R.drawable named "modal_" plus the icon name by reflection. For example,
	 * "refund" resolves to R.drawable.modal_refund, and a name with no such field returns -1.
	 */
	private int getModalImageId(String iconName) {

		int resId;

		try {
			Field field = R.drawable.class.getDeclaredField("modal_" + iconName);
			resId = field.getInt(field);

		} catch (Exception e) {
			e.printStackTrace();
			resId = -1;
		}

		return resId;
	}
}
