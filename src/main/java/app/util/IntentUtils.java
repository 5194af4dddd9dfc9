/*
 * Builds and starts intents to send an email, share a store link to an app, launch an installed
 * app and open an app's store page. Every int parameter is a string resource id that the activity
 * resolves. Store pages are tried first through the market scheme and fall back to the web listing
 * when no app handles that scheme. launchApp and openOwnPlayStore both reach the store through
 * openPlayStore.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public final class IntentUtils {
  public static final IntentUtils INSTANCE = new IntentUtils();
  /**
   * Web listing prefix; the package id is appended directly, so "com.example.app" ends the URL
   * with "details?id=com.example.app".
   */
  private static String playStoreUrlPrefix = "http://play.google.com/store/apps/details?id=";

  private IntentUtils() {
  }

  /**
   * 이메일 전송
   */
  public final void sendEmail(Activity activity, int email_address, int selectApplicationText, int noEmailApp, int emailSubject) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");

    Intent mailIntent = new Intent("android.intent.action.SEND");
    // The message/rfc822 type limits the chooser to apps that handle email.
    mailIntent.setType("message/rfc822");
    mailIntent.putExtra("android.intent.extra.EMAIL", new String[] { activity.getString(email_address) });
    mailIntent.putExtra("android.intent.extra.SUBJECT", activity.getString(emailSubject));
    // If no activity can take the chooser, the catch shows the noEmailApp text as a short toast
    // instead of letting the exception escape.
    try {
      activity.startActivity(Intent.createChooser(mailIntent, activity.getString(selectApplicationText)));
    } catch (ActivityNotFoundException ex) {
      String string = activity.getString(noEmailApp);
      Intrinsics.checkExpressionValueIsNotNull(string, "activity.getString(missingEmailApp)");
      Toast toast = Toast.makeText(activity, string, Toast.LENGTH_SHORT);
      toast.show();
      Intrinsics.checkExpressionValueIsNotNull(toast, "Toast\n        .makeText(\u2026         show()\n        }");
      toast.show();
    }

  }

  /**
   * 텍스트 공유
   */
  public final void shareText(Activity activity, String applicationId, int subjectId, int textId, int chooserTitleId) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Intrinsics.checkParameterIsNotNull(applicationId, "applicationId");

    Intent sharingIntent = new Intent();
    sharingIntent.setAction("android.intent.action.SEND");
    sharingIntent.putExtra("android.intent.extra.SUBJECT", activity.getString(subjectId));
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(playStoreUrlPrefix);
    stringBuilder.append(applicationId);
    String applicationLink = stringBuilder.toString();

    // textId must be a format string with one argument, which receives the full store link built
    // above.
    String shareBody = activity.getString(textId, applicationLink);
    sharingIntent.putExtra("android.intent.extra.TEXT", shareBody);
    sharingIntent.setType("text/plain");
    activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(chooserTitleId)));
  }

  /**
   * 자신의 앱 페이지 열기
   */
  public final void openOwnPlayStore(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");

    // An empty id makes openPlayStore use this app's own package name.
    IntentUtils.INSTANCE.openPlayStore(context, "");
  }

  public final void launchApp(Context context, String applicationId) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(applicationId, "applicationId");

    // If the package has no launch intent or starting it fails, any exception sends the user to
    // that package's store page instead.
    try {
      Intent intent = context.getPackageManager().getLaunchIntentForPackage(applicationId);
      context.startActivity(intent);
    } catch (Exception e) {
      INSTANCE.openPlayStore(context, applicationId);
    }
  }

  /**
   * 플레이 스토어 열기
   */
  public final void openPlayStore(Context context, String applicationId) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(applicationId, "applicationId");

    Uri uri = null;
    StringBuilder stringBuilder;

    // For an empty id, applicationId is replaced by the own package name here, so the web fallback
    // below also points at this app.
    if (applicationId.length() == 0) {
      applicationId = context.getPackageName();
      Intrinsics.checkExpressionValueIsNotNull(applicationId, "context.packageName");

      stringBuilder = new StringBuilder();
      stringBuilder.append("market://details?id=");
      stringBuilder.append(context.getPackageName());
      uri = Uri.parse(stringBuilder.toString());
    } else {
      stringBuilder = new StringBuilder();
      stringBuilder.append("market://details?id=");
      stringBuilder.append(applicationId);
      uri = Uri.parse(stringBuilder.toString());
    }
    Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
    // NO_HISTORY keeps the store out of this task's back stack, and MULTIPLE_TASK with
    // NEW_DOCUMENT opens it in a task of its own.
    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    try {
      context.startActivity(goToMarket);
    } catch (ActivityNotFoundException ex) {
      // Runs when no app handles market URIs and opens the web listing instead. This second start
      // has no catch, so an ActivityNotFoundException here reaches the caller.
      Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(playStoreUrlPrefix + applicationId));
      context.startActivity(intent1);
    }

  }
}
