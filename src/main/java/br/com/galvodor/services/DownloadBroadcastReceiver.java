/*
 * Reacts to download broadcasts and opens the downloaded file in a user-chosen app. On a completed
 * download, it checks that DownloadManager has a URI for the id. For the view-downloaded-file
 * action, it first cancels notification 1 and closes the system dialogs. Both paths then look up
 * the download by id, and only a successful download with a local URI opens a chooser.
 */
package br.com.galvodor.services;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import br.com.galvodor.R;

import java.io.File;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

	public static final String TAG = DownloadBroadcastReceiver.class.getSimpleName();
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		
		String action = intent.getAction();
		
		if (action != null) {

			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

				// Defaults to -1 when the extra is missing.
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

				DownloadManager downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

				// getUriForDownloadedFile returns null for downloads that did not succeed, so the
				// user gets a toast and nothing is opened.
				Uri fileURI = downManager.getUriForDownloadedFile(downloadId);

				if (fileURI == null) {
					Toast.makeText(context, R.string.erro_ao_abrir_arquivo, Toast.LENGTH_LONG).show();
					return;
				}

				Cursor cursor = context.getContentResolver().query(fileURI,null,null,null,null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {

						cursor.close();
					}
				}

				openDownloadedAttachment(context, downloadId);

			} else if (action.equals("android.intent.action.ACTION_VIEW_DOWNLOADED_FILE")) {

				// Remove notification to download file
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Id 1 is the id DocumentDownloadService uses for its notification.
				notificationManager.cancel(1);

				// Force closing the drop down called automatically after click the notification
	            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

				// The download id for this action comes from the custom extra
				// "ID_DOWNLOADED_FILE", with -1 when absent.
				long idDownloadedFile = intent.getLongExtra("ID_DOWNLOADED_FILE", -1);

				openDownloadedAttachment(context, idDownloadedFile);

			}
		}
		else {
			// Notifying the user the file could no be opened
			Toast.makeText(context, R.string.erro_ao_abrir_arquivo, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Queries DownloadManager for this single id and reads the status, local URI and media type
	 * from the first row. It opens the file only when the status is STATUS_SUCCESSFUL and the URI
	 * is non-null; otherwise it does nothing.
	 */
	private void openDownloadedAttachment(final Context context, final long downloadId) {
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor cursor = downloadManager.query(query);
		if (cursor.moveToFirst()) {

			int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
			// The column indexes are looked up by name, so the order of the cursor's columns does
			// not matter.
			int status = cursor.getInt(statusIndex);
			String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			String attachmentMimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

			if (status == DownloadManager.STATUS_SUCCESSFUL) {

				if (uriString != null) {
					openDownloadedAttachment(context, Uri.parse(uriString), attachmentMimeType);
				}
			}
		}
		cursor.close();
	}
	
	/**
	 * Used to open the downloaded attachment.
	 *
	 * Search one way to start the system application to open the file in some application installed on device
	 */
	private void openDownloadedAttachment(final Context context, Uri attachmentUri, final String attachmentMimeType) {
		// Tries to open the given URI with whatever app the user picks from a chooser, showing a
		// toast if none can handle it.
		if(attachmentUri != null) {
			// Get Content Uri.
			if (ContentResolver.SCHEME_FILE.equals(attachmentUri.getScheme())) {
				// file: URIs are turned into content: URIs through FileProvider, because exposing
				// file URIs to other apps fails on Android 7.0 and later.
				File file = new File(attachmentUri.getPath());
				attachmentUri = FileProvider.getUriForFile(context, "br.com.galvodor.provider", file);
			}
			
			Intent openAttachmentIntent = new Intent(Intent.ACTION_VIEW);
			// The stored media type is passed on so the chooser lists only matching apps.
			openAttachmentIntent.setDataAndType(attachmentUri, attachmentMimeType);
			openAttachmentIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			// Grants the receiving app temporary read access to the content URI.
			openAttachmentIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Intent intentChooser = Intent.createChooser(openAttachmentIntent, context.getString(R.string.abrir_arquivo_com));
			// NEW_TASK is required because a broadcast receiver's context is not an Activity.
			intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			try {
				context.startActivity(intentChooser);
			} catch (ActivityNotFoundException e) {
				// A toast is shown when no installed app can open this type.
				Toast.makeText(context, context.getString(R.string.nao_foi_possivel_encontrar_um_aplicativo_para_abrir_o_arquivo), Toast.LENGTH_LONG).show();
			}
		}
	}
}
