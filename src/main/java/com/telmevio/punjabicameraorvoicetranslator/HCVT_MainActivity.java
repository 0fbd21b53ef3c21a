/*
 * Lets the user fill a source text field by typing, pasting, speech recognition or text
 * recognition on a camera or gallery image, then translates it online into a target field that can
 * be spoken, copied or shared. Image input moves through onActivityResult in stages: the camera or
 * gallery result starts a crop screen, and the crop result gives a downscaled bitmap that goes to
 * the text recognizer. Translation runs on a background task against a public translate endpoint,
 * and a second task against the MyMemory service starts when that reply cannot be parsed. Language
 * codes come from static fields on TranslatorApplication, and one TextToSpeech engine is replaced
 * on each speaker tap and shut down in onDestroy.
 */
package com.telmevio.punjabicameraorvoicetranslator;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HCVT_MainActivity extends AppCompatActivity {

    /**
     * Request codes tell each callback which launched screen or permission prompt it is answering,
     * so they must stay distinct from each other and from the crop library's request code.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 10;
    private static final int REQUEST_IMAGE_GALLERY = 11;
    private static final int REQ_CODE_SPEECH_INPUT = 100;
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 20;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA_PERMISSION = 21;

    /**
     * Built at the end of onCreate and read only when a crop result arrives.
     */
    private TextRecognizer textRecognizer;
    ImageView ocrButton;
    ImageView translateButton;
    ImageView voiceButton;
    AppCompatEditText sourceEditText;
    AppCompatEditText targetEditText;
    ImageView speakerSourceButton;
    ImageView speakerTargetButton;
    ImageView shareSourceButton;
    ImageView shareTargetButton;
    ImageView pasteButton;
    ImageView copyButton;
    RelativeLayout startTranslationLayout;
    /**
     * Holds at most one engine; every speaker tap shuts down the old one and creates a new one.
     */
    private TextToSpeech textToSpeech;
    /**
     * Set by launchCamera and read when the camera result arrives, because the camera writes the
     * photo to this URI and not into the result intent.
     */
    private Uri cameraImageUri; // Stores the camera image uri

    // Get a scaled `Bitmap` from the given `Uri`.
    private Bitmap loadScaledBitmap(Context context, Uri uri) throws FileNotFoundException {
        // The bitmap is shrunk toward roughly this many pixels on its shorter side.
        int targetSize = 600;

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // This first pass reads only the image dimensions into bmOptions and decodes no pixels.
        bmOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(context
                        .getContentResolver()
                        .openInputStream(uri),
                null,
                bmOptions);

        // Determine how much to scale down the image
        int scaleFactor = Math.min(bmOptions.outWidth / targetSize,
                bmOptions.outHeight / targetSize);

        // For example, an 1800x1200 image gives min(3, 2) = 2 and decodes at 900x600; an image
        // under 600 px on either side gives 0, which BitmapFactory treats as 1, so it decodes at
        // full size.
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;

        // A fresh stream is opened because the bounds pass has already consumed the first one.
        return BitmapFactory.decodeStream(context
                        .getContentResolver()
                        .openInputStream(uri),
                null,
                bmOptions);
    }

    private SharedPreferences preferences;
    /**
     * Takes the language code inside the parentheses of the stored preference and applies it as
     * the app resources' locale, so strings loaded afterward use that language.
     */
    private void applyLocale() {
        preferences =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String lan = preferences.getString(getString(R.string.sp_key_selectlanguage), "English (en)");
        TranslatorApplication.selectedLanguage = lan;
        // "English (en)" becomes "en)" here and "en" on the next step; a value without "(" keeps
        // the whole string here and then throws at the next substring, which the catch in onCreate
        // absorbs.
        lan = lan.substring(lan.indexOf("(")+1);
        TranslatorApplication.selectedLanguage = lan;
        lan = lan.substring(0,lan.indexOf(")"));
        TranslatorApplication.selectedLanguage = lan;
        System.out.println(TranslatorApplication.selectedLanguage);
        Resources res = getApplicationContext().getResources();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(TranslatorApplication.selectedLanguage);
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }


    // Start the camera to capture an image for text recognition.
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Create a file to save the image
        File file = new File(Environment.getExternalStorageDirectory(), "picture.jpg");

        // From Android N onward, a file URI passed to another app is rejected, so a FileProvider
        // content URI is used; the authority string has to match the provider registered for the
        // app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(this,
                    "com.telmevio.punjabicameraorvoicetranslator.provider",
                    file);
        } else {
            cameraImageUri = Uri.fromFile(file);
        }
        // With EXTRA_OUTPUT set, the camera saves the full-size photo to cameraImageUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    // Pick an image from the gallery
    private void pickImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chosen image comes back in onActivityResult under REQUEST_IMAGE_GALLERY.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_IMAGE_GALLERY);
    }

    protected void initSourceSpeech() {
        // The previous engine is released before a new one replaces the field.
        if (textToSpeech != null) textToSpeech.shutdown();
        textToSpeech = new TextToSpeech(this,
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        // Speech has to wait for this callback because the engine cannot speak
                        // until it has initialised; a status other than SUCCESS leaves the tap
                        // with no sound and no message.
                        if (status == TextToSpeech.SUCCESS) {
                            // Note that a language may not be available, and the result will indicate this.
                            int result = textToSpeech.setLanguage(new Locale(TranslatorApplication.sourceLanguage));
                            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                // Language data is missing or the language is not supported.
                                Toast.makeText(HCVT_MainActivity.this, getResources().getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
                            } else speakSourceText();
                        }



                    }
                });

    }

    /**
     * Works like initSourceSpeech but uses the target language and the target field.
     */
    protected void initTargetSpeech() {


        if (textToSpeech != null) textToSpeech.shutdown();
        textToSpeech = new TextToSpeech(this,
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            // Note that a language may not be available, and the result will indicate this.
                            int result = textToSpeech.setLanguage(new Locale(TranslatorApplication.targetLanguage));
                            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                // Language data is missing or the language is not supported.
                                Toast.makeText(HCVT_MainActivity.this, getResources().getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
                            } else speakTargetText();
                        }


                    }
                });
    }

    public void hideKeyboard() {
        View view = HCVT_MainActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // Runs only when some view has focus, since the window token comes from that view.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isNetworkAvailable(Context c){
        ConnectivityManager cm = (ConnectivityManager)
                c.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo is null when no network is active, which counts as offline.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    protected void startVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, new Locale(TranslatorApplication.sourceLanguage));
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            // The recognised text comes back in onActivityResult under REQ_CODE_SPEECH_INPUT; the
            // catch covers devices with no app that handles the intent.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            Toast t = Toast.makeText(HCVT_MainActivity.this,
                    getResources().getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT);
            t.show();
        }
    }

    private void speakSourceText() {
        String text = sourceEditText.getText().toString();
        // QUEUE_FLUSH drops anything still queued, so repeated taps restart the speech rather than
        // stacking it.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    protected void speakTargetText() {
        String text = targetEditText.getText().toString();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch below tests its own request code, so at most one of them acts on any given
        // result.
        if (requestCode == REQ_CODE_SPEECH_INPUT) {
            if (resultCode == RESULT_OK && null != data) {

                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Only the first candidate is used; the recognizer lists its most likely match
                // first.
                sourceEditText.setText(result.get(0));
            }
        }

        if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == RESULT_OK) {
            if (data != null) {
                // The crop screen's result returns under CropImage's request code and is handled
                // further down.
                CropImage.ActivityBuilder cropActivity = CropImage.activity(data.getData());
                cropActivity.setGuidelines(CropImageView.Guidelines.ON);
                cropActivity.start(HCVT_MainActivity.this);
            } else {
                Toast.makeText(HCVT_MainActivity.this, "Image cannot be loaded", Toast.LENGTH_SHORT).show();
            }


        }

        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {

            // The stored URI is used because the camera wrote the photo there.
            if (cameraImageUri != null) {

                CropImage.ActivityBuilder cropActivity = CropImage.activity(cameraImageUri);
                cropActivity.setGuidelines(CropImageView.Guidelines.ON);
                cropActivity.start(HCVT_MainActivity.this);
            } else {
                Toast.makeText(HCVT_MainActivity.this, "Image cannot be loaded", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked; it is used only in the
            // RESULT_OK branch.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // Decoded at reduced size, as loadScaledBitmap describes, before recognition.
                    Bitmap bitmap = loadScaledBitmap(this, resultUri);
                    Toast toast;
                    if (textRecognizer.isOperational() && bitmap != null) {
                        Frame.Builder builder = new Frame.Builder();
                        builder.setBitmap(bitmap);
                        Frame frame = builder.build();
                        SparseArray<TextBlock> textBlocks = textRecognizer.detect(frame);

                        String blocks = "";

                        // Blocks are joined in SparseArray index order with no separator between
                        // them.
                        for(int index = 0; index < textBlocks.size(); index++){
                            TextBlock block = textBlocks.valueAt(index);
                            blocks = blocks + block.getValue();
                        }

                        if (textBlocks.size() == 0) {
                            toast = Toast.makeText(HCVT_MainActivity.this, "Scan Failed: Found nothing to scan", Toast.LENGTH_SHORT);
                            toast.show();
                        } else {

                            sourceEditText.setText(blocks);
                        }
                    } else {
                        // This branch also runs when the recognizer works but the bitmap is null;
                        // the dialog appears only when the recognizer is not operational.
                        if (!textRecognizer.isOperational()) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(HCVT_MainActivity.this);
                            dialog.setMessage( "Text recognizer could not be set up on your device :(");
                            dialog.show();
                        }

                        IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
                        // Passing a null receiver returns the current sticky broadcast, which is
                        // non-null while the device reports low storage.
                        boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;
                        if (hasLowStorage) {
                            toast = Toast.makeText(HCVT_MainActivity.this, R.string.low_storage_error, Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(HCVT_MainActivity.this, "Image cannot be loaded", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(HCVT_MainActivity.this, "Image cannot be loaded", Toast.LENGTH_SHORT).show();
            }
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Runs before setContentView so the inflated layout uses the chosen locale; any
            // exception from a malformed preference is swallowed, and startup continues with the
            // existing locale.
            applyLocale();
        } catch (Exception ignored){}

        setContentView(R.layout.activity_main);
        BannerAdManager bannerAdManager = new BannerAdManager(this);
        // The banner needs the banner container that setContentView has just inflated.
        bannerAdManager.loadBannerAd();
        bannerAdManager.loadInterstitialAd();

        startTranslationLayout = findViewById(R.id.goto_travel);
        ocrButton = findViewById(R.id.btn_ocr);
        translateButton = findViewById(R.id.btn_translate);
        voiceButton = findViewById(R.id.btn_voice_recognize);
        sourceEditText = findViewById(R.id.hint_keyboard);
        targetEditText = findViewById(R.id.hint_keyboard1);
        speakerSourceButton = findViewById(R.id.btnSpeaker1);
        speakerTargetButton = findViewById(R.id.btnSpeaker2);
        shareSourceButton = findViewById(R.id.btnShare1);
        shareTargetButton = findViewById(R.id.btnShare2);
        pasteButton = findViewById(R.id.btnPaste);
        copyButton = findViewById(R.id.btnSave);


        // The tap only rebuilds the engine; the speech itself starts later, in the engine's
        // onInit.
        speakerSourceButton.setOnClickListener(view -> {
            initSourceSpeech();
            Toast.makeText(HCVT_MainActivity.this, "Speaker", Toast.LENGTH_SHORT).show();
        });
        speakerTargetButton.setOnClickListener(view -> {
            initTargetSpeech();
            Toast.makeText(HCVT_MainActivity.this, "Speaker", Toast.LENGTH_SHORT).show();
        });

        shareSourceButton.setOnClickListener(view -> {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = sourceEditText.getText().toString();
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_transllate));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
            Toast.makeText(HCVT_MainActivity.this, "Share", Toast.LENGTH_SHORT).show();
        });

        shareTargetButton.setOnClickListener(view -> {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = targetEditText.getText().toString();
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_transllate));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
            Toast.makeText(HCVT_MainActivity.this, "Share", Toast.LENGTH_SHORT).show();

        });
        pasteButton.setOnClickListener(view -> {

            // Uses the legacy text clipboard API; the source field is replaced only when the clip
            // text is non-null.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            CharSequence clipContent = clipboard.getText();
            if (clipContent != null) {
                String clipText = clipContent.toString();
                sourceEditText.setText(clipText);
            }
            Toast.makeText(HCVT_MainActivity.this, "Paste", Toast.LENGTH_SHORT).show();

        });

        copyButton.setOnClickListener(view -> {

            // Copying uses the newer android.content clipboard with a plain-text clip of the
            // target field.
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Text Label", targetEditText.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(HCVT_MainActivity.this, "Copy", Toast.LENGTH_SHORT).show();

        });

        voiceButton.setOnClickListener(view -> {
            // Clearing first means only the newly recognised speech appears in the field.
            sourceEditText.setText("");

            startVoiceRecognition();
        });

        startTranslationLayout.setOnClickListener(view -> {
            hideKeyboard();
            String toastMessage;
            // Checks in order: empty input shows the enter-text prompt, input of 1500 characters
            // or more shows the limit message (1499 passes, 1500 does not), and being offline
            // shows a connection message; otherwise translation starts.
            if (sourceEditText.getText().toString().length() <= 0) {
                toastMessage = getResources().getString(R.string.enter_text);
            } else {
                if(sourceEditText.getText().toString().length() < 1500){
                    if (isNetworkAvailable(this)) {

                        try {
                            GoogleTranslateTask googleTranslateTask=new GoogleTranslateTask();
                            // The task reads the source field itself while running, so later edits
                            // to the field can change what is sent.
                            googleTranslateTask.execute(sourceEditText.getText().toString());
                        } catch (Exception ignored) {
                        }
                        // Returning here skips the shared toast below, which is only for the three
                        // refusal cases.
                        return;
                    } else {
                        toastMessage = "Check Internet Connection";
                    }
                }else{
                    toastMessage = getResources().getString(R.string.text_limkt_over);
                }
            }


            Toast.makeText(HCVT_MainActivity.this, toastMessage, Toast.LENGTH_SHORT).show();

        });

        // Clears both fields and moves focus to the source field for typed input.
        translateButton.setOnClickListener(view -> {
            Toast.makeText(HCVT_MainActivity.this, "Typing Translator", Toast.LENGTH_SHORT).show();
            sourceEditText.setText("");
            targetEditText.setText("");
            sourceEditText.setFocusableInTouchMode(true);
            sourceEditText.setFocusable(true);
            sourceEditText.requestFocus();

        });

        ocrButton.setOnClickListener(view -> {
            final Dialog dialog = new Dialog(HCVT_MainActivity.this);
            dialog.setContentView(R.layout.dialog_ocr);
            dialog.setTitle("Title...");
            TextView dialog_btn_ocr = dialog.findViewById(R.id.dialog_btn_ocr);
            TextView dialog_btn_album = dialog.findViewById(R.id.dialog_btn_album);

            // The camera option checks storage permission because the photo is written to external
            // storage; without it, a request under MY_PERMISSIONS_REQUEST_CAMERA_PERMISSION lets
            // onRequestPermissionsResult launch the camera once access is granted. The dialog
            // closes in both cases.
            dialog_btn_ocr.setOnClickListener(cameraOptionView -> {
                int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    ActivityCompat.requestPermissions(HCVT_MainActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_CAMERA_PERMISSION
                    );
                }
                dialog.dismiss();
            });

            // Same pattern as the camera option, but under MY_PERMISSIONS_REQUEST_STORAGE, so a
            // grant opens the gallery picker.
            dialog_btn_album.setOnClickListener(albumOptionView -> {
                int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        pickImageFromGallery();
                    } else {

                        ActivityCompat.requestPermissions(HCVT_MainActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_STORAGE

                        );
                }
                        dialog.dismiss();
                    });
            dialog.show();
                });
        // Built last; it is needed only later, when a crop result reaches onActivityResult.
        textRecognizer=new TextRecognizer.Builder(getApplicationContext()).build();
    }

    /**
     * Sends the current source text to the translate endpoint on a background thread and returns
     * the text that onPostExecute writes into the target field.
     */
    private class GoogleTranslateTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            DefaultHttpClient httpClient=new DefaultHttpClient();
            HttpParams httpParms=httpClient.getParams();
            // Allows 1 s to connect and 10 s to wait for data.
            httpParms.setParameter("http.connection.timeout",1000);
            httpParms.setParameter("http.socket.timeout",10000);
            httpParms.setParameter("http.protocol.content-charset","UTF-8");
            HttpProtocolParams.setUserAgent(httpParms, "AndroidTranslate/2.5.3 2.5.3 (gzip)");

            BufferedReader rd;
            String responseJson="";
            HttpEntity httpEntity;
            try {
                // The source and target codes from TranslatorApplication and the trimmed,
                // URL-encoded source text all go into the query string of a POST that has no body.
                HttpPost httpPost=new HttpPost("https://translate.google.com/translate_a/t?client=at&sc=1&v=2.0"+"&" +
                        "sl="+TranslatorApplication.sourceLanguage+"&tl="+TranslatorApplication.targetLanguage+"&ie=UTF-8&oe=UTF-8&"+
                        "text="+ URLEncoder.encode((sourceEditText.getText().toString().trim()),"UTF-8"));
                HttpResponse httpResponse=httpClient.execute(httpPost);
                httpEntity=httpResponse.getEntity();
                InputStream response=httpEntity.getContent();
                // Only the first line of the reply is read, so the JSON is taken to fit on one
                // line.
                rd = new BufferedReader(new InputStreamReader(response,"utf-8"), 8);
                responseJson=rd.readLine();
                // A reply with no lines becomes "" instead of null.
                if (responseJson == null) responseJson = "";
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println(responseJson);

            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(responseJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String translatedSentence=null;
            String secondDictTerms="";

            String firstDictTerm=null;
            String translatedAllLines ="";
            // The bound is the number of top-level keys in the reply; only passes 0 and 1 do any
            // work, so the second-dictionary step runs only when the reply has at least two keys.
            for(int i=0;i<((jsonData!=null)?jsonData.length():0);i++){
                if(i==0) {
                    try {
                        JSONArray sentences_array= jsonData.getJSONArray("sentences");

                        StringBuilder sr = new StringBuilder();
                        // For example, sentences [{"trans":"Hello "},{"trans":"world"}] join to
                        // "Hello world".
                        for (int j = 0; j < sentences_array.length(); j++) {

                            JSONObject transObject = sentences_array.getJSONObject(j);
                            sr.append(transObject.getString("trans"));

                        }
                        translatedSentence = sr.toString();
                        if(jsonData.has("dict")){

                            JSONArray dict = jsonData.getJSONArray("dict");
                            JSONObject det = dict.getJSONObject(0);
                            JSONArray termsArray = det.getJSONArray("terms");

                            firstDictTerm= termsArray.getString(0);

                            // With dict[0] terms ["hi","hey"], the result is "Hello world", a
                            // blank line, then "hi".
                            translatedAllLines =translatedSentence +'\n'+'\n'+ firstDictTerm;
                        }else{
                            translatedAllLines =translatedSentence;
                        }
                        System.out.println(translatedSentence);
                    } catch (Exception ed) {
                        // Retry without the last sentence entry
                        try{
                            // The retry makes the same parse but stops one entry short of the end
                            // of the sentences array.
                            JSONArray sentences_array= jsonData.getJSONArray("sentences");
                            StringBuilder sr = new StringBuilder();
                            for (int j = 0; j < sentences_array.length()-1; j++) {
                                JSONObject transObject = sentences_array.getJSONObject(j);
                                sr.append(transObject.getString("trans"));
                            }
                            translatedSentence = sr.toString();
                            if(jsonData.has("dict")){
                                JSONArray dict = jsonData.getJSONArray("dict");
                                JSONObject det = dict.getJSONObject(0);
                                JSONArray termsArray = det.getJSONArray("terms");
                                firstDictTerm= termsArray.getString(0);
                                translatedAllLines =translatedSentence +'\n'+'\n'+ firstDictTerm;
                            }else{
                                translatedAllLines =translatedSentence;
                            }
                            System.out.println(translatedSentence);
                        }catch(Exception e){
                            e.printStackTrace();
                            // Fall back to the MyMemory translation service
                            try{

                                // translatedAllLines is usually still empty at this point, so
                                // unless pass 1 fills it, onPostExecute first shows the
                                // not-available text and the MyMemory result replaces it when it
                                // arrives.
                                MyMemoryTranslateTask myMemoryTranslateTask = new MyMemoryTranslateTask();
                                myMemoryTranslateTask.execute(sourceEditText.getText().toString());
                            }catch(Exception ignored){

                            }
                            firstDictTerm="";
                        }

                    }
                }else if(i==1){
                    // Appends every term of dict[1], one per line, after the sentence and the
                    // first term; if any lookup fails, the earlier value of translatedAllLines
                    // stands.
                    JSONArray dict = null;
                    try {
                        dict = jsonData.getJSONArray("dict");
                        JSONObject det = dict.getJSONObject(1);
                        JSONArray termsArray = det.getJSONArray("terms");

                        StringBuilder sr = new StringBuilder();
                        for (int j = 0; j < termsArray.length(); j++) {

                            sr.append(termsArray.getString(j));
                            sr.append("\n");

                        }
                        secondDictTerms=sr.toString();

                        translatedAllLines =translatedSentence +'\n'+'\n'+ firstDictTerm+'\n'+secondDictTerms;

                    } catch (Exception ignored) {}
                }
            }
            return translatedAllLines;
        }

        @Override
        protected void onPostExecute(String translatedLines) {
            // An empty result, such as after a network or parse failure, shows the not-available
            // string.
            if(!translatedLines.isEmpty()){
                targetEditText.setText(translatedLines);
            }else{
                targetEditText.setText(getResources().getString(R.string.language_not));
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the speech engine that the last speaker tap created, if there was one.
        if (textToSpeech != null) textToSpeech.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        Intent intent;
        // Rate and more-apps open store pages, share-app sends the app name and store link as
        // plain text, and other items go to the superclass.
        switch(id){
            case R.id.menu_rateus:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName()));
                startActivity(intent);
                return true;
            case R.id.menu_moreapp:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                startActivity(intent);
                return true;
            case R.id.menu_shareapp:
                intent=new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) +
                        "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Translates the current source text through MyMemory's GET API; it runs only when
     * GoogleTranslateTask cannot parse its reply.
     */
    private class MyMemoryTranslateTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String transcription = null;
            try {
                DefaultHttpClient httpClient=new DefaultHttpClient();
                String data = URLEncoder.encode(sourceEditText.getText().toString(), "UTF-8");

                // The pair is joined with "|", so "en" and "pa" become "en|pa", encoded as
                // "en%7Cpa".
                String data2 = URLEncoder.encode(TranslatorApplication.sourceLanguage+'|'+TranslatorApplication.targetLanguage, "UTF-8");
                HttpGet httpGet=new HttpGet("http://mymemory.translated.net/api/get?q="+data+"&"+"langpair="+data2);
                HttpResponse httpResponse=httpClient.execute(httpGet);
                // A non-200 status or any exception leaves transcription null.
                if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    JSONObject jsonObject = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
                    JSONObject jsonData = jsonObject.getJSONObject("responseData");
                    transcription = jsonData.getString("translatedText");
                }
                System.out.println(transcription);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return transcription;
        }

        @Override
        protected void onPostExecute(String translatedText) {
            // A null or empty result shows the same not-available string as the primary task.
            if(translatedText != null && !translatedText.isEmpty()){
                targetEditText.setText(translatedText);
            }else{
                targetEditText.setText(getResources().getString(R.string.language_not));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; a denial or an empty result array does nothing.
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        } else if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickImageFromGallery();
        }
    }


}
