/*
 * Posts a reminder notification when an alarm set by MainActivity.startAlarm fires. onReceive
 * reads the alarm's "type" extra and uses it twice: as the request code of the PendingIntent that
 * reopens MainActivity, and as the notification id.
 */
package velnerel.game.CardSam;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import velnerel.game.CardSam.Google.MainActivity;
import velnerel.game.CardSam.Google.R;

/**
 * Fires when an alarm from MainActivity.startAlarm comes due and posts a notification that opens
 * the game. The alarm's "type" is the notification's id, so each type shows at most one.
 */
public class AlarmCardSam extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives type 0, which then shares request code and id 0 with any other
		// alarm sent without one.
		int nType = intent.getIntExtra("type", 0);

		Intent open = new Intent(context, MainActivity.class);
		// NEW_TASK is needed because the context is a receiver's, not an activity's; SINGLE_TOP
		// reuses MainActivity when it is already on top.
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pi = PendingIntent.getActivity(context, nType, open, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.alarm_message))
				.setContentIntent(pi)
				.setAutoCancel(true)
				.build();

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(nType, notification);
	}
}
