/*
 * Listens for push broadcasts and branches on the integer "action" extra. For 10001 it turns the
 * byte payload into a MessageResponseBean from JSON and shows a notification that opens
 * MainActivity. For 10002 it sends the client id, together with App.id, to the server through
 * HttpRequest. Any other action value does nothing.
 */
package com.bradaria.app.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.MainActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.MessageResponseBean;
import com.bradaria.app.util.JsonUtil;

public class PushMessageReceiver extends BroadcastReceiver {
	PendingIntent pendingIntent;
	/**
	 * Passed to the client-id request; its handleMessage body is empty, so messages posted to it
	 * cause no further work.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			
		};
	};
	
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Bundle.getInt returns 0 for a missing key, and 0 falls through to the default branch.
		int action = bundle.getInt("action");
		switch (action) {

		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				// Decodes the bytes with the platform default charset before JSON parsing.
				String data = new String(payload);
			MessageResponseBean message=JsonUtil.objectFromJson(data, MessageResponseBean.class);
			// messageNotification returns without doing anything when the parsed bean is null.
			messageNotification(context, message);
			
			}

			break;

		case 10002:
			// 获取ClientID(CID)
			// 第三方应用需要将CID上传到第三方服务器,并且将当前用户帐号和CID进行关联,以便日后通过用户帐号查找CID进行消息推送
			String cid = bundle.getString("clientid");
			HttpRequest.getInstance().allocateClientId(App.id, cid, handler);
			
			break;

		default:
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	private void messageNotification(Context context, MessageResponseBean message) {
		if (message!=null) {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// 创建通知
			Intent intent=new Intent(context,MainActivity.class);
			// These extras travel to MainActivity when the user taps the notification.
			intent.putExtra("flagIndex",2);
			intent.putExtra("messageType",1);
			
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
			// extras on each message, instead of creating one per message.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher).setTicker("1号兴趣班")
					.setContentTitle("1号兴趣班").setContentText(message.getContent()).setContentIntent(pendingIntent).build();
			// Plain assignment replaces every existing flag; FLAG_AUTO_CANCEL removes the
			// notification once it is tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			//通知方式: 声音
			notification.defaults=Notification.DEFAULT_SOUND;
			// A fixed id of 1 makes each new message replace the previous notification rather than
			// stack.
			notificationManager.notify(1, notification);
		}
	}

	
}
