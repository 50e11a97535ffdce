package com.minovia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.minovia.R;
import com.minovia.camera.CameraManager;
import com.minovia.camera.PictureCallbackWrapper;
import com.minovia.share.AppStorage;
import com.minovia.views.AutoResizeTextView;
import com.minovia.views.CardPagerAdapter;
import com.minovia.views.ColorSelector;
import com.minovia.views.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
	}

	/**
	 * The intent the home screen starts the app with.
	 */
	static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.minovia");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	AutoResizeTextView page(int position) {
		for (int i = 0; i < activity.pager.getChildCount(); i++) {
			View card = activity.pager.getChildAt(i);
			if (Integer.valueOf(position).equals(card.getTag())) {
				return (AutoResizeTextView) card.findViewById(R.id.auto_text);
			}
		}
		return null;
	}

	@Test
	public void launcherOpensTheEditorWithOnePagePerLine() {
		assertEquals(MainActivity.class.getName(), launcher().getComponent().getClassName());
		assertNotNull(MApplication.getContext());
		activity.textField.append("one\ntwo\nthree");
		idle();
		assertEquals(3, activity.adapter.getCount());
		assertEquals("two", page(1).getText().toString());
		assertEquals(2, activity.pager.getCurrentItem());
	}

	@Test
	public void editingALineRebuildsItsPageAndMovingTheCursorShowsIt() {
		activity.textField.append("one\ntwo");
		idle();
		activity.textField.setSelection(3);
		idle();
		assertEquals(0, activity.pager.getCurrentItem());
		activity.textField.getText().insert(3, "!");
		idle();
		assertEquals("one!", page(0).getText().toString());
		activity.textField.setSelection(activity.textField.length());
		idle();
		assertEquals(1, activity.pager.getCurrentItem());
	}

	@Test
	public void colourButtonsRecolourTheCurrentPageAndAreKept() {
		activity.textField.append("colour");
		idle();
		activity.findViewById(R.id.text_red).performClick();
		activity.findViewById(R.id.bg_blue).performClick();
		assertEquals(ColorSelector.colors[6], page(0).getCurrentTextColor());
		assertEquals(ColorSelector.colors[4], page(0).getBgColor());
		assertTrue(activity.findViewById(R.id.text_red).isSelected());
		assertFalse(activity.findViewById(R.id.black).isSelected());
		activity.textField.append("\nnext");
		idle();
		assertEquals(ColorSelector.colors[6], page(1).getCurrentTextColor());
		activity.findViewById(R.id.black).performClick();
	}

	@Test
	public void aPhotoTakenBecomesALineWhosePageShowsIt() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		activity.findViewById(R.id.camera).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		CameraActivity cameraActivity = Robolectric.buildActivity(CameraActivity.class, camera).create().get();

		Bitmap landscape = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		landscape.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		new PictureCallbackWrapper(CameraManager.getInstance(), cameraActivity).onPictureTaken(jpeg.toByteArray(), null);

		assertTrue(cameraActivity.isFinishing());
		shadowOf(activity).receiveResult(camera, shadowOf(cameraActivity).getResultCode(), shadowOf(cameraActivity).getResultIntent());
		idle();
		String path = activity.lines()[0];
		assertTrue(path.startsWith(AppStorage.DIR));
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		assertEquals(48, bounds.outWidth);
		assertEquals(64, bounds.outHeight);
		ImageView image = (ImageView) activity.pager.getChildAt(0).findViewById(R.id.auto_image);
		assertEquals(View.VISIBLE, image.getVisibility());
	}

	@Test
	public void exportWritesALoopingGifWithAFrameALineAndClosesTheDialog() throws Exception {
		activity.textField.append("a\nb\nc\nd\ne\n");
		idle();
		Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		File photoFile = new File(AppStorage.DIR, "photo.jpg");
		photo.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photoFile));
		activity.textField.append(photoFile.getPath());
		idle();

		activity.findViewById(R.id.export).performClick();
		awaitExport();

		File gif = new File(CardPagerAdapter.GIF_FILE_PATH);
		byte[] bytes = Files.readAllBytes(gif.toPath());
		assertEquals("GIF89a", new String(bytes, 0, 6, "US-ASCII"));
		String text = new String(bytes, "ISO-8859-1");
		assertTrue(text.contains("NETSCAPE2.0\u0003\u0001\u0000\u0000"));
		ImageReader reader = gifReader();
		assertEquals(6, reader.getNumImages(true));
		IIOMetadataNode frame = (IIOMetadataNode) reader.getImageMetadata(5).getAsTree("javax_imageio_gif_image_1.0");
		assertEquals("80", ((IIOMetadataNode) frame.getElementsByTagName("GraphicControlExtension").item(0)).getAttribute("delayTime"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void exportRendersTextPagesThatWereNeverBuilt() throws Exception {
		CardPagerAdapter adapter = new CardPagerAdapter(activity, new ViewPager(activity));
		adapter.showAll(new String[] { "one", "two" }, 0);
		adapter.exportGif();
		awaitExport();
		assertEquals(2, gifReader().getNumImages(true));
	}

	@Test
	public void anExportThatCannotWriteTheGifOffersNoShare() throws Exception {
		File blocked = new File(CardPagerAdapter.GIF_FILE_PATH, "file");
		blocked.mkdirs();
		try {
			activity.textField.append("a");
			idle();
			activity.findViewById(R.id.export).performClick();
			assertTrue(awaitExport() == ShadowDialog.getLatestDialog());
		} finally {
			blocked.delete();
			blocked.getParentFile().delete();
		}
	}

	/**
	 * Waits for the loading dialog that export shows to close, and returns it.
	 */
	static Dialog awaitExport() throws InterruptedException {
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoadingDialog);
		long end = System.currentTimeMillis() + 30000;
		while (loading.isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
		}
		assertFalse(loading.isShowing());
		return loading;
	}

	static ImageReader gifReader() throws Exception {
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		reader.setInput(ImageIO.createImageInputStream(new File(CardPagerAdapter.GIF_FILE_PATH)));
		return reader;
	}
}
