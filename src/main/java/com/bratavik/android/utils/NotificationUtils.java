package com.bratavik.android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

/**
 * Helpers for notification channels, pending intents and posting notifications through
 * NotificationManagerCompat.
 */
public class NotificationUtils {

  /**
   * 创建通知频道
   * @param context context
   * @param channelId 频道ID
   * @param channelName 频道名称
   * @param description 频道描述
   */
  public static void createChannel(Context context, String channelId, String channelName, String description) {
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Channels exist only from Android O; below that, and when the service is missing, nothing is
    // created.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
      // An empty name skips creation, and an existing channel with this id is left as it is, so
      // importance, lights and vibration set here apply only the first time.
      if (! TextUtils.isEmpty(channelName) && manager.getNotificationChannel(channelId) == null) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(description);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
        // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
        // delay.
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        manager.createNotificationChannel(channel);
      }
    }
  }

  /**
   * 获取 intent 的 PendingIntent
   * @param context context
   * @param intent 需要打开的 intent
   * @param requestCode requestCode
   * @param flags flags
   * @return PendingIntent 实例
   */
  public static PendingIntent getPendingIntent(Context context, Intent intent, int requestCode, int flags) {
    // The intent is wrapped in a task stack so the back stack is built when the pending intent
    // fires.
    return TaskStackBuilder.create(context).addNextIntent(intent).getPendingIntent(
        requestCode,
        flags
    );
  }

  /**
   * 系统显示通知
   * @param context context
   * @param notificationId 通知 ID
   * @param builder NotificationBuilder
   */
  public static void showNotification(Context context, int notificationId, NotificationBuilder builder) {
    // Calling notify again with the same notificationId replaces the earlier notification.
    NotificationManagerCompat.from(context).notify(notificationId, builder.build());
  }

  /**
   * Wraps NotificationCompat.Builder; one of the init methods must be called before any setter or
   * build, or the inner builder is null.
   */
  public static class NotificationBuilder {
    private String appName;
    private NotificationCompat.Builder builder;

    /**
     * appName is used as the channel name and as the start of the channel description.
     */
    public NotificationBuilder(String appName) {
      this.appName = appName;
    }

    /**
     * 创建通知封装类
     * @param context context
     * @param pendingIntent 通知栏显示通知点击后系统执行的 Intent
     * @return NotificationUtils.NotificationBuilder
     */
    public NotificationBuilder initWithIntent(Context context, PendingIntent pendingIntent) {
      // A null channel id always takes the builder path that has no channel.
      return initWithChannel(context, null, pendingIntent);
    }

    /**
     * 创建通知封装类
     * @param context context
     * @param channelId 通知渠道 ID
     * @param pendingIntent 通知栏显示通知点击后系统执行的 Intent
     * @return NotificationUtils.NotificationBuilder
     */
    public NotificationBuilder initWithChannel(Context context, String channelId, PendingIntent pendingIntent) {
      if (TextUtils.isEmpty(channelId)) {
        builder = new NotificationCompat.Builder(context);
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ! TextUtils.isEmpty(appName)) {
        // Example: an appName of "Foo" gives the description "Foo通知".
        NotificationUtils.createChannel(context, channelId, appName, appName + "通知");
        builder = new NotificationCompat.Builder(context, channelId);
      } else {
        builder = new NotificationCompat.Builder(context);
      }
      // The pending intent and the second flag are set on every path, whichever builder was
      // chosen.
      builder.setContentIntent(pendingIntent).setAutoCancel(true);
      return this;
    }

    /**
     * 设置通知栏标题和内容
     * @param title 通知栏标题
     * @param content 通知栏内容
     * @return NotificationUtils.NotificationBuilder
     */
    public NotificationBuilder setTitleAndContent(String title, String content) {
      builder.setContentTitle(title).setContentText(content);
      return this;
    }

    /**
     * 设置通知栏左侧显示的 Icon 和图标的填充色
     * @param iconId Icon 资源 ID
     * @param colorId Icon 填充色彩
     * @return NotificationUtils.NotificationBuilder
     */
    public NotificationBuilder setIconAndColor(@DrawableRes int iconId, int colorId) {
      builder.setSmallIcon(iconId).setColor(colorId);
      return this;
    }

    /**
     * 全部手动设置通知栏样式和内容
     * @param contentView 自定义通知样式
     * @return NotificationUtils.NotificationBuilder
     */
    public NotificationBuilder setContent(RemoteViews contentView) {
      builder.setContent(contentView);
      return this;
    }

    /**
     * Each call builds a fresh Notification from the current builder state.
     */
    public Notification build() {
      return builder.build();
    }
  }
}
