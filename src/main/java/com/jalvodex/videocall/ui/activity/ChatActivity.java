/*
 * Runs a chatbot conversation screen. Each message is stored as a row in the SQLite table
 * chat_data and shown newest-first in a reversed RecyclerView, fed by a cursor that is re-queried
 * after every insert or delete. User text is answered either by keyword rules in sendMessage or by
 * an AIML bot, which a background thread loads into the static chatMsg while a dialog blocks
 * input. Replies appear after a length-based typing delay and can be read aloud by TextToSpeech.
 * Leaving by back, the back icon or the video-call icon sets SELECT_TYPE, may show an interstitial
 * ad after a short countdown, and ends in openNextScreen.
 */
package com.jalvodex.videocall.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.bumptech.glide.Glide;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import com.jalvodex.videocall.R;
import com.jalvodex.videocall.core.Constant.Constant;
import com.jalvodex.videocall.core.DBHelper.ChatMessageDBHandler;
import com.jalvodex.videocall.core.DataTypes.ChatPOJO;
import com.jalvodex.videocall.core.ads.AdvertiseHandler;
import com.jalvodex.videocall.ui.adapter.BtsContactAdapter;
import com.jalvodex.videocall.ui.adapter.ChatMessageAdapter;
import com.jalvodex.videocall.ui.util.ChatConstants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import org.alicebot.ab.AIMLProcessor;
import org.alicebot.ab.Bot;
import org.alicebot.ab.Chat;
import org.alicebot.ab.Graphmaster;
import org.alicebot.ab.MagicBooleans;
import org.alicebot.ab.MagicStrings;
import org.alicebot.ab.PCAIMLProcessorExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Activity state is split between instance fields for views, database, adapter and speech, and
 * static fields (SELECT_TYPE, chatMsg) that outlive any single instance.
 */
public class ChatActivity extends AppCompatActivity {
    /**
     * BACK and VIDEO_CALL are the two values openNextScreen acts on; any other SELECT_TYPE value
     * makes it do nothing but hide the dialog.
     */
    public static final int BACK = 1;
    public static String TAG = ChatActivity.class.getSimpleName();
    /**
     * Static, so the destination chosen before an ad is still known when the ad's dismiss callback
     * later calls openNextScreen.
     */
    public static int SELECT_TYPE = BACK;

    /**
     * Assigned by the background bot load in onCreate and read by updateStringFunction for every
     * bot reply.
     */
    public static Chat chatMsg;

    public static final int VIDEO_CALL = 2;
    public ImageView btnBack;
    private CountDownTimer countDownTimer;
    private ProgressDialog pd;
    /**
     * Milliseconds the "Loading Ads..." spinner stays up before a loaded interstitial is shown.
     */
    private long TIME_AD_LOADING = 1500;
    /**
     * True while the ad countdown runs; onResume uses it to decide whether to restart the
     * countdown after a pause.
     */
    private boolean gameIsInProgress;
    /**
     * Remaining countdown time, updated on each tick, which resumeTimer restarts from.
     */
    private long timeInmillis;
    /**
     * Created lazily by getHandleInstance and shared by reply delays and showAdWithDelay, so
     * onDestroy can drop all of their pending posts at once.
     */
    private Handler handler;
    private InterstitialAd mInterstitialAd;
    private FrameLayout frameLayout;
    private ReviewInfo reviewInfo = null;
    private ReviewManager reviewManager = null;
    public SQLiteDatabase sqLiteDatabase;
    public ChatMessageAdapter messageAdapter;
    /**
     * Milliseconds of simulated typing per reply character, fixed once per onCreate.
     */
    private int timePerChar;
    public Bot botMsg;
    public TextToSpeech toSpeech;
    private SharedPreferences sharedPreferences;
    public ImageView bntSpeechToggle;
    /**
     * Stays false until TextToSpeech initializes with a supported language and the saved
     * preference is read.
     */
    public boolean isSpeechAllowed;
    public TextView txtwrite;
    private EditText editMsgInputView;
    private TextView txtdsc;

    /**
     * Sets the Program AB globals on every call, with tracing off and graph shortcuts on, then
     * lets the shared Chat answer input that may hold several sentences.
     */
    public static String updateStringFunction(String msg) {
        MagicBooleans.trace_mode = false;
        Graphmaster.enableShortCuts = true;
        return chatMsg.multisentenceRespond(msg);
    }

    /**
     * Inserts the message as a new row (its _id is assigned by SQLite) and re-queries the whole
     * table, so the adapter shows the new row at once.
     */
    public void addMessageInDB(ChatPOJO newMsgPOJO) {
        String sender = newMsgPOJO.getSend();
        String message = newMsgPOJO.getMsg();
        String timestamp = newMsgPOJO.getTimestamp();

        ContentValues cv = new ContentValues();
        cv.put("sender", sender);
        cv.put("message", message);
        cv.put("timestamp", timestamp);
        sqLiteDatabase.insert("chat_data", null, cv);

        messageAdapter.swapCur(getAllDBMessages());
    }

    /**
     * Only the positive button wipes the table. The negative button has an empty handler, so the
     * dialog simply closes and nothing changes.
     */
    public void deleteAllMessages() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Are you sure, You want to delete all the chats?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sqLiteDatabase.execSQL("DELETE FROM chat_data");
                // A fresh, now empty cursor is handed to the adapter so the list clears
                // immediately.
                messageAdapter.swapCur(getAllDBMessages());
                Toast.makeText(ChatActivity.this, "All chats deleted!", Toast.LENGTH_SHORT).show();
            }
        });

        builder.setNegativeButton("Nopes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * All columns, newest first by _id. Combined with the reversed layout, position 0 (the newest
     * row) is drawn at the bottom and older rows stack above it.
     */
    public Cursor getAllDBMessages() {
        return sqLiteDatabase.query(
                "chat_data",
                null,
                null,
                null,
                null,
                null,
                "_id DESC"
        );
    }

    /**
     * Scans every phone row in the Contacts provider and returns the number of the first row whose
     * display name equals the given name, ignoring case, with dashes removed. For example
     * "555-0100" comes back as "5550100", while spaces and brackets are kept. No match gives "".
     */
    public String getPhoneNumber(String name, Context context) {
        String ret = "";
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        // A null cursor from the provider yields the empty result.
        if (c == null) {
            return ret;
        }
        int nameIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        int phoneIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        // An empty result set is closed and yields "".
        if (!c.moveToFirst()) {
            c.close();
            return ret;
        }

        do {
            String cN = c.getString(nameIdx);
            String phone = c.getString(phoneIdx);
            if (cN.equalsIgnoreCase(name)) {
                // break stops at the first matching contact, so a later contact with the same name
                // is never returned.
                ret = phone.replace("-", "");
                break;
            }

        } while (c.moveToNext());

        c.close();
        return ret;
    }

    /**
     * Empties the chat table and refreshes the list before choosing how to leave.
     * super.onBackPressed() is not called, so closing is left to openNextScreen.
     */
    @Override
    public void onBackPressed() {
        sqLiteDatabase.execSQL("DELETE FROM chat_data");
        messageAdapter.swapCur(getAllDBMessages());
        SELECT_TYPE = BACK;
        // The AdMob flag is tested first, so if both flags are set, the AdMob path wins. The same
        // order is used for the back icon and the video-call icon.
        if (Constant.IS_SHOW_ADMOB_ADS) {
            showItemClickAd();
        } else if (Constant.IS_SHOW_FACEBOOK_ADS) {
            showAdWithDelay();
        } else
            openNextScreen();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        btnBack = findViewById(R.id.imageView);

        frameLayout = findViewById(R.id.ad_view_container);
        ChatMessageDBHandler dbHandler = new ChatMessageDBHandler(this);
        // Kept open for the activity's lifetime; onDestroy closes it after the final delete.
        sqLiteDatabase = dbHandler.getWritableDatabase();
        // nextInt(30) gives 0..29, so timePerChar ranges from 30 to 59 ms.
        timePerChar = new Random().nextInt(30) + 30;
        // Asset folder holding the chatbot data
        AssetManager assetManager = getResources().getAssets();
        String packageAssetPath = "chatbotjson";

        txtdsc = findViewById(R.id.show_description);
        editMsgInputView = findViewById(R.id.message_input_view);
        ImageView sendButton = findViewById(R.id.message_send_button);
        txtwrite = findViewById(R.id.txtwrite);

        ImageView deleteButton = findViewById(R.id.delete_chats);
        bntSpeechToggle = findViewById(R.id.bot_speech_toggle);
        ImageView vidcall = findViewById(R.id.callvid);
        // The header image and description come from static fields of BtsContactAdapter.
        Glide.with(ChatActivity.this).load(BtsContactAdapter.strgra).circleCrop().into((ImageView) findViewById(R.id.imageheader));
        txtdsc.setText(BtsContactAdapter.strjud);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Reverse layout puts adapter position 0 at the bottom, matching the newest-first query.
        llm.setReverseLayout(true);
        recyclerView.setLayoutManager(llm);
        messageAdapter = new ChatMessageAdapter(this, getAllDBMessages());
        recyclerView.setAdapter(messageAdapter);
        // Unlike onBackPressed, this path does not clear the table itself. onDestroy empties it
        // when the activity ends.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SELECT_TYPE = ChatActivity.BACK;
                if (Constant.IS_SHOW_ADMOB_ADS) {
                    showItemClickAd();
                } else if (Constant.IS_SHOW_FACEBOOK_ADS) {
                    showAdWithDelay();
                } else
                    openNextScreen();
            }
        });
        // The cache path is built as <cache>/jungkook/bots/chatbotjson, the bots/<name> layout
        // under the root path that the Bot below is given.
        File outputDir = new File(getCacheDir().toString() + "/jungkook/bots/" + "chatbotjson");
        // mkdirs returns true only when it created the folder, so the copy runs only when that
        // folder did not already exist. Later launches go straight to the bot load.
        boolean b = outputDir.mkdirs();

        // Copy the bundled chatbot files into the cache directory
        if (b && outputDir.exists()) {
            String myBot[] = null;
            try {
                // Each entry of the asset folder is treated as a subfolder. A matching directory
                // is created, and every file inside it is copied one level deep.
                myBot = assetManager.list(packageAssetPath);
                for (String fileName : myBot) {
                    String outputFolder = outputDir.getPath();
                    new File(outputFolder + "/" + fileName).mkdirs();
                    String myMsg[] = assetManager.list(packageAssetPath + "/" + fileName);
                    for (String fName : myMsg) {
                        File fIfy = new File(outputDir.getPath() + "/" + fileName + "/" + fName);
                        // Files already present in the cache are not overwritten.
                        if (!fIfy.exists()) {
                            InputStream input = assetManager.open(packageAssetPath + "/" + fileName + "/" + fName);
                            OutputStream output = new FileOutputStream(outputDir.getPath() + "/" + fileName + "/" + fName);
                            copyInputFile(input, output);
                            input.close();
                            output.flush();
                            output.close();
                        }
                    }
                }
            } catch (IOException e) {
                // After this catch block, execution continues to the common bot load after the if
                // block as well.
                e.printStackTrace();
                Log.i(packageAssetPath, "IOException occurred when writing from cache!");
                ProgressDialog progressDialog = new ProgressDialog(ChatActivity.this);
                progressDialog.setMessage("Initializing Chat...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                // Created on the main thread, so dispatchMessage runs there and can cancel the
                // dialog. The worker sends an empty Message purely as a done signal.
                Handler handler = new Handler() {
                    @Override
                    public void dispatchMessage(Message msg) {
                        super.dispatchMessage(msg);
                        progressDialog.cancel();
                    }
                };

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MagicStrings.root_path = getCacheDir().toString() + "/jungkook";
                        AIMLProcessor.extension = new PCAIMLProcessorExtension();
                        botMsg = new Bot(packageAssetPath, MagicStrings.root_path, "chat");
                        chatMsg = new Chat(botMsg);
                        handler.sendMessage(new Message());
                    }
                });

                progressDialog.show();
                thread.start();
            } catch (NullPointerException n) {
                Log.i(packageAssetPath, "Nullpoint Exception!");
                ProgressDialog progressDialog = new ProgressDialog(ChatActivity.this);
                progressDialog.setMessage("Initializing Chat...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                Handler handler = new Handler() {
                    @Override
                    public void dispatchMessage(Message msg) {
                        super.dispatchMessage(msg);
                        progressDialog.cancel();
                    }
                };

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MagicStrings.root_path = getCacheDir().toString() + "/jungkook";
                        AIMLProcessor.extension = new PCAIMLProcessorExtension();
                        botMsg = new Bot(packageAssetPath, MagicStrings.root_path, "chat");
                        chatMsg = new Chat(botMsg);
                        handler.sendMessage(new Message());
                    }
                });

                progressDialog.show();
                thread.start();
            }
        }

        // Load the chatbot in the background while a progress dialog is shown
        ProgressDialog progressDialog = new ProgressDialog(ChatActivity.this);
        progressDialog.setMessage("Initializing Chat...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // Bound to the main looper because onCreate runs on the UI thread. Receiving any message
        // closes the blocking dialog.
        Handler initHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                progressDialog.cancel();
            }
        };

        // Bot parsing runs off the main thread. The root path and processor extension are
        // process-wide statics set before the Bot is built, and the result is published through
        // the static chatMsg.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                MagicStrings.root_path = getCacheDir().toString() + "/jungkook";
                AIMLProcessor.extension = new PCAIMLProcessorExtension();
                botMsg = new Bot(packageAssetPath, MagicStrings.root_path, "chat");
                chatMsg = new Chat(botMsg);
                // Sent only after chatMsg is assigned, so the dialog closes only once a Chat
                // exists.
                initHandler.sendMessage(new Message());
            }
        });

        // Shown before the thread starts, so the worker's done signal can never arrive before the
        // dialog is up.
        progressDialog.show();
        thread.start();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
                // COUNT steps 0,1,…,8 and then wraps to 0, so one cycle covers nine sends. Only
                // clicks on the send button count, including ones rejected for empty input.
                if (Constant.COUNT >= 8) {
                    Constant.COUNT = 0;
                } else {
                    Constant.COUNT++;
                }
            }
        });

        // Initialization is asynchronous. Until onInit succeeds, speech stays off and
        // sharedPreferences stays null.
        toSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                if (status == TextToSpeech.SUCCESS) {
                    // A missing or unsupported default language leaves sharedPreferences null, so
                    // the speech toggle then works only in memory.
                    int results = toSpeech.setLanguage(Locale.getDefault());

                    if (results == TextToSpeech.LANG_MISSING_DATA
                            || results == TextToSpeech.LANG_NOT_SUPPORTED) {

                        Toast.makeText(ChatActivity.this, "Default Language not recognized!", Toast.LENGTH_SHORT).show();

                        Log.i(packageAssetPath, "Speech Engine not initialized");

                    } else {
                        sharedPreferences = getSharedPreferences(ChatConstants.SHARED_PREFERENCES, MODE_PRIVATE);
                        // Defaults to false, so speech is off until the user has enabled it once.
                        isSpeechAllowed = sharedPreferences.getBoolean(ChatConstants.WAS_SPEECH_ALLOWED, false);
                    }

                }

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAllMessages();
            }
        });

        bntSpeechToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips the flag on each tap.
                if (isSpeechAllowed)

                    isSpeechAllowed = false;

                else
                    isSpeechAllowed = true;

                // Persists the choice only if the preferences were opened in onInit.
                if (sharedPreferences != null) {
                    sharedPreferences.edit().putBoolean(ChatConstants.WAS_SPEECH_ALLOWED, isSpeechAllowed).apply();
                }
            }
        });

        vidcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set before the ad path so that openNextScreen, reached directly or after the ad
                // closes, opens SimpleVideocallActivity.
                SELECT_TYPE = VIDEO_CALL;
                if (Constant.IS_SHOW_ADMOB_ADS) {
                    showItemClickAd();
                } else if (Constant.IS_SHOW_FACEBOOK_ADS) {
                    showAdWithDelay();
                } else
                    openNextScreen();
            }
        });

        // Swiping a message to the right removes it
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
            // Only right swipes are enabled, and drag-to-move is disabled by returning false.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The item view's tag is cast to Long and used as the _id of the row to delete.
                // The list is then refreshed from a new query.
                removeMessageInDB((Long) viewHolder.itemView.getTag());
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);


        frameLayout = findViewById(R.id.ad_view_container);

        // Here the IS_SHOW_FACEBOOK_ADS flag is tested before the AdMob flag, the reverse of the
        // navigation handlers. With AdMob, an interstitial is preloaded and a banner fills the
        // container.
        if (Constant.IS_SHOW_FACEBOOK_ADS) {
            loadFacebookBannerAds();
        } else if (Constant.IS_SHOW_ADMOB_ADS) {
            loadInterstitialAd();
            AdvertiseHandler.getInstance().loadAdaptiveTopBannerAds(this, frameLayout);
        }


    }

    /**
     * Copies in 1 KB chunks until read returns -1. Only the bytes actually read are written, so a
     * 2500-byte file goes out as 1024 + 1024 + 452 bytes.
     */
    private void copyInputFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * The row id is concatenated into the where clause, then the list is re-queried.
     */
    public void removeMessageInDB(long itemId) {
        sqLiteDatabase.delete("chat_data", "_id=" + itemId, null);
        messageAdapter.swapCur(getAllDBMessages());
    }

    /**
     * Stores the user's text at once, picks a reply by keyword or from the bot, and hands the
     * reply to displayChatReply, which adds it after a delay.
     */
    public void sendMessage() {
        final String msg = editMsgInputView.getText().toString().trim();
        // Whitespace-only input is rejected by the trim check. Nothing is stored, and the field
        // keeps its text.
        if (msg.isEmpty()) {
            editMsgInputView.setError("Can't send empty message!");
            editMsgInputView.requestFocus();
            return;
        }
        // "hh" is a 12-hour hour with no AM/PM marker, so morning and evening times format alike.
        // The user message and its reply share this timestamp.
        final String timestamp = new SimpleDateFormat("hh:mm dd/MM/yyyy").format(new Date());
        ChatPOJO newMsgPOJO = new ChatPOJO(ChatConstants.USER, msg, timestamp);
        addMessageInDB(newMsgPOJO);
        // The checks run in this order: CALL, OPEN/LAUNCH, DELETE/CLEAR as prefixes, then JOKE
        // anywhere in the text. So "open joke app" takes the OPEN branch. CALL and OPEN/LAUNCH
        // need some text after the keyword; the keyword alone goes to the bot.
        if (msg.toUpperCase().startsWith("CALL") && msg.contains(" ")) {
            // A limit of 2 splits only at the first space, so "call John Smith" gives "John Smith"
            // as the target.
            String[] number = msg.split(" ", 2);
            // nextInt(6) picks index 0..5, which matches the six phrases here.
            String chatReplyByBot[] = {"Calling", "Placing a call on", "Definitely, calling", "There we go, calling", "Making a call to", "Ji sir, calling"};

            ChatPOJO newChatPOJO = new ChatPOJO(ChatConstants.CHAT_BOT, chatReplyByBot[new Random().nextInt(6)] + " " + number[1], timestamp);
            displayChatReply(newChatPOJO);

            // The call starts immediately, while the bot's reply is still waiting out its typing
            // delay.
            gotoCall(number[1]);
        } else if ((msg.toUpperCase().startsWith("OPEN") || msg.toUpperCase().startsWith("LAUNCH")) && msg.contains(" ")) {
            String[] chatReplyByBot = {"There we go, opening", "Launching", "Opening", "Trying to open", "Trying to launch", "There we go, launching"};
            // Splitting at the first space only, "open my camera" yields "my camera", which is
            // echoed after the chosen phrase.
            String[] openInstruction = msg.split(" ", 2);

            ChatPOJO newChatPOJO = new ChatPOJO(ChatConstants.CHAT_BOT, chatReplyByBot[new Random().nextInt(6)] + " " + openInstruction[1], timestamp);
            displayChatReply(newChatPOJO);

        } else if (msg.toUpperCase().startsWith("DELETE") || msg.toUpperCase().startsWith("CLEAR")) {
            // displayChatReply compares against this exact text to open the delete confirmation,
            // so the two strings must stay identical.
            ChatPOJO newChatPOJO = new ChatPOJO(ChatConstants.CHAT_BOT, "Okay! I will clear up everything for you!", timestamp);
            displayChatReply(newChatPOJO);

        } else if (msg.toUpperCase().contains("JOKE")) {
            String[] jokeReferences = {"Jokes coming right up...", "Processing a hot'n'fresh joke, right for you!",
                    "There you go...", "This might make you laugh...",
                    "My jokes are still in alpha, Hopefully soon they'll get beta, till then...", "Jokes are my another speciality, there you go...",
                    "Jokes, you ask? This might make you laugh...", "Trying to make you laugh...",
                    "You might find this funny...", "Enjoy your joke..."};

            // One of ten intros (nextInt(10) gives 0..9) is joined by a newline to the bot's
            // answer for the full message.
            ChatPOJO newChatPOJO = new ChatPOJO(ChatConstants.CHAT_BOT, jokeReferences[new Random().nextInt(10)] + "\n" + updateStringFunction(msg), timestamp);
            displayChatReply(newChatPOJO);

        } else {

            // This local variable shadows the botMsg field holding the Bot.
            String botMsg = updateStringFunction(msg);

            // A blank bot answer is replaced by the answer to the fixed input "UDC".
            if (botMsg.trim().isEmpty()) {
                botMsg = updateStringFunction("UDC");
            }
            ChatPOJO newChatPOJO = new ChatPOJO(ChatConstants.CHAT_BOT, botMsg, timestamp);
            displayChatReply(newChatPOJO);
        }
        // Reached on every non-empty send, so the field is cleared whichever branch answered.
        editMsgInputView.setText("");
    }

    private void displayChatReply(final ChatPOJO chatPOJO) {
        txtwrite.setVisibility(View.VISIBLE);
        final String msg = chatPOJO.getMsg();
        // The delay is the length times timePerChar, capped at 3000 ms. For example, 40 chars × 45
        // ms = 1800 ms, while 100 × 45 = 4500 is cut to 3000.
        int replyDelay = msg.length() * timePerChar;
        if (replyDelay > 3000) replyDelay = 3000;
        // Posted on the shared handler so that onDestroy's removeCallbacksAndMessages can cancel
        // it.
        getHandleInstance().postDelayed(new Runnable() {
            public void run() {
                txtwrite.setVisibility(View.GONE);
                // The reply row is written only when the delay ends.
                addMessageInDB(chatPOJO);

                // The confirmation comes after the reply is stored, so a confirmed delete also
                // removes that reply.
                if (chatPOJO.getMsg().equals("Okay! I will clear up everything for you!")) {
                    deleteAllMessages();
                }
                if (isSpeechAllowed) {
                    toSpeech.setSpeechRate(0.9f);
                    toSpeech.setPitch(1.0f);
                    // QUEUE_FLUSH drops any speech still playing, so the newest reply interrupts
                    // the previous one.
                    toSpeech.speak(msg, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }, replyDelay);
    }

    /**
     * Text of at least three digits is dialled as given, so "123" is used directly. Anything else,
     * such as "12", "+44…" or a name, is looked up as a contact display name.
     */
    private void gotoCall(String contact) {
        try {
            String callNumber = "";
            if (contact.matches("[0-9]+") && contact.length() > 2) {
                callNumber = contact;
            } else {
                callNumber = getPhoneNumber(contact, this);
            }
            // ACTION_CALL dials without user confirmation and needs the CALL_PHONE permission.
            // Without it startActivity throws SecurityException, which is shown as a toast.
            Intent call = new Intent(Intent.ACTION_CALL);
            call.setData(Uri.parse("tel:" + callNumber));
            startActivity(call);
        } catch (SecurityException e) {
            Toast.makeText(this, "Calling Permission - DENIED!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses one dialog across calls and makes it non-cancelable, so the user waits out the ad
     * countdown.
     */
    private void showProgressDialog() {
        if (pd == null) {
            pd = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        }
        pd.setMessage("Loading Ads...");
        pd.setCanceledOnTouchOutside(false);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.show();
    }

    private void hideProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    private void loadFacebookBannerAds() {
        Log.i("TAG", "loadFacebookBannerAds: *****************");

    }

    // Load admob Interstitial Ad
    private void loadInterstitialAd() {

        // Loading is asynchronous. mInterstitialAd is set only in onAdLoaded, so a show attempt
        // before then finds null.
        if (Constant.IS_SHOW_ADMOB_ADS) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, Constant.ADMOB_INTER_ADS, adRequest,
                    new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            Log.i("TAG", "onAdLoaded");
                            // An interstitial can be shown once, so both dismissal and failure to
                            // show clear the reference and carry on to openNextScreen. Navigation
                            // thus follows the ad either way.
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    mInterstitialAd = null;
                                    Log.d("TAG", "The ad was dismissed.");
                                    openNextScreen();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    mInterstitialAd = null;
                                    Log.d("TAG", "The ad failed to show.");
                                    openNextScreen();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            Log.i("TAG", loadAdError.getMessage());
                            // A failed load leaves mInterstitialAd null, so the next
                            // showItemClickAd starts a new load and navigates without an ad.
                            mInterstitialAd = null;
                        }

                    });
        }
    }

    /**
     * Closes any ad spinner first. For BACK it starts the in-app review request and finishes. For
     * VIDEO_CALL it opens SimpleVideocallActivity and finishes this screen.
     */
    private void openNextScreen() {
        hideProgressDialog();
        if (SELECT_TYPE == BACK) {
            hideProgressDialog();
            requestReviewFlow();
            finish();
        } else if (SELECT_TYPE == VIDEO_CALL) {
            startActivity(new Intent(ChatActivity.this, SimpleVideocallActivity.class));
            finish();
        }

    }

    /**
     * The argument is in milliseconds, and ticks come every 1000 ms. Any earlier countdown is
     * cancelled first, so only one runs at a time.
     */
    private void startTimer(long sec) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Marks the countdown as running, so onResume restarts it after a pause.
        gameIsInProgress = true;
        countDownTimer = new CountDownTimer(sec, 1000) {
            @Override
            public void onFinish() {
                Log.i("TAG", "onFinish: ****************");
                gameIsInProgress = false;

                // When shown, the ad's dismiss callback performs the navigation. Otherwise only
                // the spinner is closed.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(ChatActivity.this);
                } else {
                    hideProgressDialog();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Log.i("TAG", "onTick: ****************** ");
                // The first tick fires at the start, so with 1500 ms the stored value is about
                // 1500 until the next tick a second later.
                timeInmillis = millisUntilFinished;
            }
        };
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Cancelling leaves gameIsInProgress true and timeInmillis at the last tick, which lets
     * onResume restart the countdown.
     */
    private void pauseTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void cancleTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Starts a fresh countdown from the last ticked value. A pause within the first second
     * therefore resumes with about the full 1500 ms.
     */
    private void resumeTimer(long sec) {
        gameIsInProgress = true;
        timeInmillis = sec;
        startTimer(sec);
    }

    /**
     * The no-argument Handler binds to the calling thread's looper. Its callers here run on the UI
     * thread, so posted runnables touch views on that thread.
     */
    private Handler getHandleInstance() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    public void showAdWithDelay() {
        getHandleInstance().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);
    }

    /**
     * With a loaded ad, the spinner shows and the countdown's onFinish shows the ad. With none, a
     * fresh load is started for later and the user navigates immediately.
     */
    public void showItemClickAd() {
        if (Constant.IS_SHOW_ADMOB_ADS) {
            if (mInterstitialAd != null) {

                // Show loading progress dialog
                showProgressDialog();
                // Start the timer
                startTimer(TIME_AD_LOADING);
            } else {
                loadInterstitialAd();
                openNextScreen();
            }
        } else {
            openNextScreen();
        }
    }

    /*================================   IN-APP REVIEW ===================================== */
    private void requestReviewFlow() {
        // Requests ReviewInfo asynchronously and launches the flow only if that request succeeds.
        reviewManager = ReviewManagerFactory.create(this);
        if (reviewManager != null) {
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        // We got the ReviewInfo object
                        reviewInfo = task.getResult();
                        launchReviewFlow();
                    } else {
                        reviewInfo = null;
                        Log.i(TAG, "onComplete: Error ");
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.i(TAG, "onFailure: Error Review Dialog :- " + e.getMessage());
                }
            });
        }
    }

    public void launchReviewFlow() {
        // Both the manager and a successful ReviewInfo are required; otherwise nothing is shown.
        if (reviewInfo != null && reviewManager != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // The flow has finished.
                    Log.i(TAG, "onComplete: Review Completed, Thank You!");
                }
            }).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void unusedResult) {
                    Log.i(TAG, "onSuccess: Thanks for the feedback!");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.i(TAG, "onFailure: Error Review Dialog :- " + e.getMessage());
                }
            });
        }
    }

    /*==================================  Lifecycle of ChatActivity ========================================== */
    @Override
    public void onDestroy() {
        // Teardown order: pending replies are dropped, the table is emptied, the adapter is
        // detached from its cursor before the database closes, and then speech is released.
        super.onDestroy();

        // The table is cleared here as well, so messages are dropped however the activity ends.
        // A reply still waiting out its typing delay is dropped too, before the database closes.
        getHandleInstance().removeCallbacksAndMessages(null);
        sqLiteDatabase.execSQL("DELETE FROM chat_data");
        messageAdapter.swapCur(null);
        sqLiteDatabase.close();
        toSpeech.shutdown();

        hideProgressDialog();
        // Cancelling the countdown keeps onFinish from trying to show an ad on a destroyed
        // activity.
        cancleTimer();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the ad countdown while the screen is hidden.
        pauseTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only a countdown that was running when the pause happened.
        if (gameIsInProgress) {
            resumeTimer(timeInmillis);
        }
    }
}
