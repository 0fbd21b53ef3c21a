package com.telmevio.punjabicameraorvoicetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HCVT_MainActivityTest {
    private Application app;
    private ActivityController<HCVT_MainActivity> controller;
    private HCVT_MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void launch() {
        controller = Robolectric.buildActivity(HCVT_MainActivity.class).setup();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void launchAppliesSavedLanguageAndLoadsAds() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.sp_key_selectlanguage), "Punjabi (pa)").commit();
        launch();
        assertTrue(app.getApplicationContext() instanceof TranslatorApplication);
        assertEquals("pa", app.getResources().getConfiguration().locale.getLanguage());
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(field(R.id.hint_keyboard).getHeight() > 0 && field(R.id.hint_keyboard1).getHeight() > 0);
        assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }

    @Test
    public void typingTranslatorClearsBothFields() {
        launch();
        field(R.id.hint_keyboard).setText("good");
        field(R.id.hint_keyboard1).setText("ਚੰਗਾ");
        click(R.id.btn_translate);
        assertEquals("", field(R.id.hint_keyboard).getText().toString());
        assertEquals("", field(R.id.hint_keyboard1).getText().toString());
        assertTrue(field(R.id.hint_keyboard).hasFocus());
    }

    @Test
    public void voiceInputFillsSourceOrSaysNotSupported() {
        launch();
        field(R.id.hint_keyboard).setText("old");
        click(R.id.btn_voice_recognize);
        assertEquals("", field(R.id.hint_keyboard).getText().toString());
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals(new Locale("en"), asked.intent.getSerializableExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(app.getString(R.string.speech_prompt), asked.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("good morning", "could morning")));
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, heard);
        assertEquals("good morning", field(R.id.hint_keyboard).getText().toString());

        shadowOf(app).checkActivities(true);
        click(R.id.btn_voice_recognize);
        assertEquals(app.getString(R.string.speech_not_supported), toast());
    }

    private File drawImage(File file, String words) throws Exception {
        BufferedImage image = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 600, 200);
        graphics.setColor(Color.BLACK);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        graphics.drawString(words, 30, 120);
        graphics.dispose();
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    // The image comes back from the camera or gallery, goes through the crop activity and into the recognizer.
    private void returnImage(IntentForResult asked, Intent data) {
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private void chooseInOcrDialog(int id) {
        click(R.id.btn_ocr);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void cameraAsksPermissionThenReadsPhotoText() throws Exception {
        launch();
        chooseInOcrDialog(R.id.dialog_btn_ocr);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertTrue(Arrays.equals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        shadowOf(app).grantPermissions(storage);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                storage, new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.telmevio.punjabicameraorvoicetranslator.provider", output.getAuthority());
        drawImage(new File(Environment.getExternalStorageDirectory(), "picture.jpg"), "Good morning friend");
        returnImage(camera, null);
        assertEquals("Good morning friend", field(R.id.hint_keyboard).getText().toString());
    }

    private IntentForResult openGallery() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        chooseInOcrDialog(R.id.dialog_btn_album);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void galleryReadsPickedImageText() throws Exception {
        IntentForResult gallery = openGallery();
        Intent pick = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File image = drawImage(new File(app.getCacheDir(), "picked.png"), "Hello my friend");
        returnImage(gallery, new Intent().setData(Uri.fromFile(image)));
        assertEquals("Hello my friend", field(R.id.hint_keyboard).getText().toString());
    }

    @Test
    public void galleryWithoutImageOrTextSaysSo() throws Exception {
        IntentForResult gallery = openGallery();
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, null);
        assertEquals("Image cannot be loaded", toast());

        File blank = drawImage(new File(app.getCacheDir(), "blank.png"), "");
        returnImage(gallery, new Intent().setData(Uri.fromFile(blank)));
        assertEquals("Scan Failed: Found nothing to scan", toast());
        assertEquals("", field(R.id.hint_keyboard).getText().toString());
    }

    @Test
    public void speakersSpeakSourceAndTargetOrSayLanguageMissing() {
        launch();
        field(R.id.hint_keyboard).setText("good morning");
        field(R.id.hint_keyboard1).setText("ਚੰਗਾ ਸਵੇਰ");
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        click(R.id.btnSpeaker1);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("good morning", speech.getLastSpokenText());

        ShadowTextToSpeech first = speech;
        click(R.id.btnSpeaker2);
        assertTrue(first.isShutdown());
        speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(app.getString(R.string.language_not_supported), toast());
        assertEquals(null, speech.getLastSpokenText());

        ShadowTextToSpeech.addLanguageAvailability(new Locale("pa"));
        click(R.id.btnSpeaker2);
        speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("ਚੰਗਾ ਸਵੇਰ", speech.getLastSpokenText());
        controller.pause().stop().destroy();
        assertTrue(speech.isShutdown());
    }

    @Test
    public void shareButtonsShareSourceAndTarget() {
        launch();
        field(R.id.hint_keyboard).setText("good");
        field(R.id.hint_keyboard1).setText("ਚੰਗਾ");
        int[] buttons = {R.id.btnShare1, R.id.btnShare2};
        String[] shared = {"good", "ਚੰਗਾ"};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(shared[i], send.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(app.getString(R.string.share_transllate), send.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    @Test
    public void pasteAndCopyUseTheClipboard() {
        launch();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "hello friend"));
        click(R.id.btnPaste);
        assertEquals("hello friend", field(R.id.hint_keyboard).getText().toString());
        field(R.id.hint_keyboard1).setText("ਸਤਿ ਸ੍ਰੀ ਅਕਾਲ ਦੋਸਤ");
        click(R.id.btnSave);
        assertEquals("ਸਤਿ ਸ੍ਰੀ ਅਕਾਲ ਦੋਸਤ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void menuOpensStorePagesAndSharesApp() {
        launch();
        String store = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_rateus));
        assertEquals(Uri.parse(store), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_moreapp));
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_shareapp));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id="
                + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Types the text, taps translate and waits up to 30 s for the background task to fill the target field.
    private void translate(String text) throws InterruptedException {
        launch();
        field(R.id.hint_keyboard).setText(text);
        click(R.id.goto_travel);
        for (int tries = 0; tries < 300 && field(R.id.hint_keyboard1).getText().length() == 0; tries++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void translateSendsTypedTextToGoogleReplacement() throws Exception {
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/translate/TranslateServer.java").redirectErrorStream(true)
                .redirectOutput(new File("target/translate-server.log")).start();
        try {
            for (int tries = 0; ; tries++) {
                try (Socket socket = new Socket("127.0.0.1", 443)) {
                    break;
                } catch (Exception notYet) {
                    assertTrue("translate server did not start", tries < 300 && server.isAlive());
                    Thread.sleep(100);
                }
            }
            translate("Hello my friend, good morning!");
            assertEquals("ਸਤਿ ਸ੍ਰੀ ਅਕਾਲ ਮੇਰਾ ਦੋਸਤ, ਚੰਗਾ ਸਵੇਰ!", field(R.id.hint_keyboard1).getText().toString());
        } finally {
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void translateWithEmptyAnswerSaysNotTranslated() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/translate/keystore.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(factory.getKeyManagers(), null, null);
        HttpsServer google = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        google.setHttpsConfigurator(new HttpsConfigurator(ssl));
        google.createContext("/translate_a/t", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        google.start();
        try {
            translate("good morning");
            assertEquals(app.getString(R.string.language_not), field(R.id.hint_keyboard1).getText().toString());
        } finally {
            google.stop(0);
        }
    }

    @Test
    public void translateRefusesEmptyTooLongAndOffline() {
        launch();
        click(R.id.goto_travel);
        assertEquals(app.getString(R.string.enter_text), toast());
        char[] tooLong = new char[1500];
        Arrays.fill(tooLong, 'a');
        field(R.id.hint_keyboard).setText(new String(tooLong));
        click(R.id.goto_travel);
        assertEquals(app.getString(R.string.text_limkt_over), toast());
        field(R.id.hint_keyboard).setText("good morning");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.goto_travel);
        assertEquals("Check Internet Connection", toast());
        assertEquals("", field(R.id.hint_keyboard1).getText().toString());
    }
}
