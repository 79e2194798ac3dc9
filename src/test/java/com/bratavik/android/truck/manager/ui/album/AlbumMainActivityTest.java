package com.bratavik.android.truck.manager.ui.album;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.ui.feedback.FeedBackEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The album picker the feedback page opens to attach photos (at most three). */
@RunWith(RobolectricTestRunner.class)
public class AlbumMainActivityTest {

    /** The device's images: three photos in the camera album. */
    public static class DeviceImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media._ID});
            for (int id = 3; id >= 1; id--) {
                cursor.addRow(new Object[]{"Camera", "cam", id});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private FeedBackEditActivity feedback;

    @Before
    public void open() {
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.signIn("fleet01");
        feedback = Robolectric.buildActivity(FeedBackEditActivity.class, FeedBackEditActivity.createIntent(
                RuntimeEnvironment.getApplication(), 0, 0, "Other", null)).setup().get();
    }

    @After
    public void letTheClicksSettle() {
        waitUntil(() -> true);
    }

    /** Taps the feedback page's "add photo" cell and agrees to the album use; returns the picker. */
    private AlbumMainActivity openAlbum() {
        RecyclerView photos = feedback.findViewById(R.id.add_photo);
        waitUntil(() -> photos.getAdapter().getItemCount() == 1);
        // Lay the grid out as the screen would.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 1080, 400);
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        Intent intent = shadowOf(feedback).peekNextStartedActivity();
        assertEquals(AlbumMainActivity.class.getName(), intent.getComponent().getClassName());
        AlbumMainActivity album = Robolectric.buildActivity(AlbumMainActivity.class, delivered(intent)).setup().get();
        RecyclerView grid = album.findViewById(R.id.photo_recycler);
        waitUntil(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3);
        return album;
    }

    /** The intent as the system hands it over: a copy, its extras parcelled. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static void toggle(AlbumMainActivity album, int position) {
        RecyclerView grid = album.findViewById(R.id.photo_recycler);
        grid.getChildAt(position).findViewById(R.id.select).performClick();
    }

    @Test
    public void thePickedPhotosJoinTheFeedback() {
        AlbumMainActivity album = openAlbum();
        toggle(album, 0);
        toggle(album, 2);
        assertEquals(album.getString(R.string.label_album_select_confirm_title, 2, 3),
                ((android.widget.Button) album.findViewById(R.id.photo_confirm)).getText().toString());
        album.findViewById(R.id.photo_confirm).performClick();

        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        Intent result = shadowOf(album).getResultIntent();
        ArrayList<AlbumMainActivity.CheckedState> picked = result.getParcelableArrayListExtra("select_json");
        assertEquals(2, picked.size());

        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, delivered(result));
        // Two photos, and the cell that adds the third.
        RecyclerView photos = feedback.findViewById(R.id.add_photo);
        assertEquals(3, photos.getAdapter().getItemCount());

        // Look at the first photo, close the preview, then touch the title bar's now blank right end:
        // both photos stay.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 1080, 400);
        photos.getChildAt(0).performClick();
        feedback.onBackPressed();
        feedback.findViewById(R.id.title_right).performClick();
        assertEquals(3, photos.getAdapter().getItemCount());
    }

    @Test
    public void noMoreThanTheFreeSlotsCanBePicked() {
        Intent intent = new Intent(feedback, AlbumMainActivity.class);
        intent.putParcelableArrayListExtra("select_json", new ArrayList<AlbumMainActivity.CheckedState>());
        intent.putExtra("max_select", 1);
        AlbumMainActivity album = Robolectric.buildActivity(AlbumMainActivity.class, intent).setup().get();
        RecyclerView grid = album.findViewById(R.id.photo_recycler);
        waitUntil(() -> grid.getChildCount() == 3);
        toggle(album, 0);
        toggle(album, 1);
        assertEquals(album.getString(R.string.message_album_select_max_size, 1), ShadowToast.getTextOfLatestToast());

        // Leaving without confirming keeps the feedback's photos as they were.
        album.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(album).getResultCode());
    }
}
