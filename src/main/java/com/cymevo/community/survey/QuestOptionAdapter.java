/*
 * Shows the options of one survey question in a RecyclerView and writes each answer back into the
 * shared QuestionOption list, as a selected flag, a typed value, a recorded file path or a stored
 * document id. The type id chooses the row form: "2" gives radio buttons, "3" gives check boxes,
 * "1" gives a single text field, and "4" gives a single text field plus a voice recorder.
 * Recording runs through startRecording, then startTimer, then the stop button or the countdown's
 * onFinish, and ends in stopRecording. Playback of the local file goes through startPlaying on the
 * static mPlayer. A stored document is either streamed through playMusic on the static
 * mediaPlayer, after GetDownLoadUrl fetches its address, or handed to a download helper. Recorder,
 * players, timer, fileName and lastProgress live on the adapter rather than the holder, so only
 * one recording or playback is tracked at a time, and seekUpdation polls whichever player exists.
 */
package com.cymevo.community.survey;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACDownloadHelper;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds one row per option, or a single row for the text and voice types, and mutates the caller's
 * option objects in place rather than keeping a copy of the answers.
 */
public class QuestOptionAdapter extends RecyclerView.Adapter<QuestOptionAdapter.MyViewHolder> {

    /**
     * Each element's selected flag, text value, file location, doc id and recording flag are
     * written here; the caller reads the answers back from this same list.
     */
    List<QuestionOption> optionList;
    /**
     * Compared as a string against "1" to "4" to choose which widgets a row shows and how many
     * rows getItemCount reports.
     */
    String que_type_id;
    /**
     * Parsed with Integer.parseInt as the recording limit in seconds, so it must be a decimal
     * integer whenever the type is "4" or a recording starts.
     */
    String voice_record_duration;
    /**
     * Plays the local recording at fileName; being static, it is shared by every adapter instance.
     */
    private static MediaPlayer mPlayer = null;
    /**
     * Non-null only from a successful startRecording until stopRecording, stopMusic or a failed
     * prepare releases it.
     */
    private MediaRecorder mRecorder = null;
    /**
     * Path of the latest recording; startPlaying reads it and the dialog's confirm action deletes
     * the file.
     */
    private String fileName = null;
    /**
     * Playback position in milliseconds; startPlaying and playMusic seek to it, seekUpdation
     * refreshes it every second, and user drags on the seek bar overwrite it.
     */
    private int lastProgress = 0;
    /**
     * Created when the adapter is constructed, so it posts seekUpdation to that thread's looper,
     * which must be the UI thread because the runnable touches views.
     */
    private Handler mHandler = new Handler();
    /**
     * Chooses whether the pause button pauses or resumes the recorder.
     */
    boolean isRecording = false;
    /**
     * Static countdown that bounds a recording; each startTimer call replaces it.
     */
    static CountDownTimer countDowntimer;
    /**
     * Holds the chronometer base minus now, a negative elapsed time in milliseconds, taken at
     * pause. For example, base 10000 at time 25000 stores -15000; a resume at time 40000 sets base
     * 25000, so the chronometer continues from 15 s.
     */
    long timeWhenStopped = 0;
    /**
     * remainingTime holds the countdown seconds left, written by onTick; totalRecordTime is the
     * full limit, and stopRecording subtracts one from the other to get the recorded length.
     */
    int remainingTime, totalRecordTime=0;
    public static boolean isPlaying = false;
    Context context;
    /**
     * A non-empty id means the row holds an already stored recording rather than a local file;
     * resetPlayer clears it to "".
     */
    String document_id;
    /**
     * ".mp3" or ".m4a", compared without case, makes the play button stream the stored document;
     * any other extension downloads it instead.
     */
    String fileExtension;
    /**
     * Seconds the next countdown starts from; a pause replaces it with remainingTime so that a
     * resume continues the same budget.
     */
    int recordTime;
    /**
     * Download address filled in by GetDownLoadUrl; once it is non-empty, later plays reuse it
     * instead of asking the server again.
     */
    String url="";

    /**
     * Streams the stored document from url; kept separate from mPlayer so the two sources can be
     * released independently.
     */
    static MediaPlayer mediaPlayer;

    /**
     * Leaves the list and the type id null, so only the full constructor yields an adapter that
     * can bind rows or count items.
     */
    public QuestOptionAdapter() {
    }


    public QuestOptionAdapter(Context context, List<QuestionOption> optionList, String que_type_id, String voice_record_duration, String document_id,String fileExtension) {
        this.context = context;
        this.optionList = optionList;
        this.que_type_id = que_type_id;
        this.voice_record_duration=voice_record_duration;
        this.document_id=document_id;
        this.fileExtension=fileExtension;
        url="";
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params resolve.
        View itemView = LayoutInflater.from(context).inflate(R.layout.option_single_row, parent, false);
        ViewGroup viewGroup = (ViewGroup) itemView.findViewById(R.id.rowlayout);
        // Theme colours are applied once per created holder, not on each bind.
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The checked state is set on every bind, in both directions, because a recycled holder
        // keeps whatever state its last option left it in.
        if(que_type_id.equals("2")){
            holder.radioOption.setText(optionList.get(position).getOption_value());
            holder.radioOption.setVisibility(View.VISIBLE);
            if (optionList.get(position).getSelected()) {
                holder.radioOption.setChecked(true);
            } else {
                holder.radioOption.setChecked(false);
            }
        }else{
            holder.radioOption.setVisibility(View.GONE);
        }

        if(que_type_id.equals("3")){
            holder.checkBoxOption.setVisibility(View.VISIBLE);
            // The position is stored as a tag so the click listener reads the row the box is
            // showing now, not a stale captured value.
            holder.checkBoxOption.setTag(position);
            holder.checkBoxOption.setText(optionList.get(position).getOption_value());

            if (optionList.get(position).getSelected()) {
                holder.checkBoxOption.setChecked(true);
            } else {
                holder.checkBoxOption.setChecked(false);
            }
        }else{
            holder.checkBoxOption.setVisibility(View.GONE);
        }

        // Playback widgets are reset on each bind since the holder may have shown another row's
        // playback before.
        holder.chronometer.stop();
        holder.play_txt.setText("Play");
        holder.play_ic.setImageResource(R.drawable.preview);

        // Type "4" is trimmed before comparing, unlike the radio and check-box checks, so
        // surrounding spaces still select the voice form.
        if(que_type_id.trim().equals("4") ){
            holder.recording_layout.setVisibility(View.VISIBLE);
            MultiThemeController.getInstance().setSelectedRowBorderColor(holder.recording_layout);
            MultiThemeController.getInstance().setSelectedRowBorderColor(holder.record_layout);
            holder.textField.setVisibility(View.VISIBLE);
            // A previously typed value is restored and counts as an answer, so the option is
            // marked selected without waiting for an edit.
            if (!optionList.get(position).getTextfield_value().equals("")){
                holder.textField.setText(optionList.get(position).getTextfield_value());
                optionList.get(holder.getAdapterPosition()).setSelected(true);
            }

            // Both the countdown start and the full limit are reset from the configured duration
            // on every bind.
            recordTime=Integer.parseInt(voice_record_duration);
            totalRecordTime=Integer.parseInt(voice_record_duration);
            // A stored document id switches the row straight to the finished-recording view, with
            // play and delete showing and the recording controls hidden, and records the id on the
            // option as the answer.
            if(!document_id.equals("")){
                optionList.get(holder.getAdapterPosition()).setSelected(true);
                optionList.get(position).setDoc_id(document_id);
                holder.recording_layout.setVisibility(View.GONE);
                holder.start_record_layout.setVisibility(View.VISIBLE);
                holder.music_seekbar.setVisibility(View.GONE);
                holder.mic_ic.setVisibility(View.VISIBLE);
                holder.music_duration_seprator.setVisibility(View.GONE);
                holder.chronometer.setVisibility(View.GONE);
                holder.music_duration.setVisibility(View.GONE);
                holder.stop_btn.setVisibility(View.GONE);
                holder.cancel_btn.setVisibility(View.GONE);
                holder.delete_btn.setVisibility(View.VISIBLE);
                holder.pause_btn.setVisibility(View.GONE);
                holder.play_btn.setVisibility(View.VISIBLE);
                holder.play_txt.setText("Play");
                holder.play_ic.setImageResource(R.drawable.preview);
                holder.music_seekbar.setVisibility(View.GONE);
                holder.mic_ic.setVisibility(View.GONE);
                isRecording = false;
                holder.countDownTimer.setVisibility(View.GONE);
                optionList.get(position).setRecording(false);
            }

        }else if(que_type_id.trim().equals("1")){
            // The text-only type reuses recording_layout as the container but hides the voice
            // controls inside it.
            holder.record_voice_layout.setVisibility(View.GONE);
            holder.recording_layout.setVisibility(View.VISIBLE);
            MultiThemeController.getInstance().setSelectedRowBorderColor(holder.recording_layout);
            MultiThemeController.getInstance().setSelectedRowBorderColor(holder.record_layout);
            holder.textField.setVisibility(View.VISIBLE);
            if (!optionList.get(position).getTextfield_value().equals("")){
                holder.textField.setText(optionList.get(position).getTextfield_value());
                optionList.get(holder.getAdapterPosition()).setSelected(true);
            }
        }else{
            holder.recording_layout.setVisibility(View.GONE);
        }


        //Listeners
        holder.checkBoxOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag set during bind gives the position; the option's selected flag is
                // toggled rather than copied from the box.
                Integer integer = (Integer) holder.checkBoxOption.getTag();
                if (optionList.get(integer).getSelected()) {
                    optionList.get(integer).setSelected(false);
                } else {
                    optionList.get(integer).setSelected(true);
                }
            }
        });

        holder.textField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit stores the text and marks the option selected exactly when the text is
                // non-empty. The position is read at call time, and startRecording's setText("")
                // also passes through here, clearing the flag before it is set again.
                optionList.get(holder.getAdapterPosition()).setTextfield_value(s.toString());
                if (s.toString().length()>0){
                    optionList.get(holder.getAdapterPosition()).setSelected(true);
                }else{
                    optionList.get(holder.getAdapterPosition()).setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Toggles between pausing and resuming the recorder. MediaRecorder.pause and resume exist
        // only from API 24, which is why startRecording shows this button only above API 23.
        holder.pause_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                optionList.get(position).setRecording(true);
                if(mRecorder!=null){
                    if(isRecording){
                        mRecorder.pause();
                        // Saves the elapsed time so the resume branch can rebuild the base and the
                        // chronometer skips the paused interval.
                        timeWhenStopped = holder.chronometer.getBase() - SystemClock.elapsedRealtime();
                        holder.chronometer.stop();
                        isRecording=false;
                        holder.resume_ic.setImageResource(R.drawable.preview);
                        holder.resume_txt.setText("Resume");
                        // Stops the countdown and keeps the seconds left as the new start. For
                        // example, a 60 s limit paused with 42 s left sets recordTime to 42, and
                        // startTimer then runs a 43 s timer on resume.
                        countDowntimer.cancel();
                        recordTime=remainingTime;
                    }else{
                        mRecorder.resume();
                        isRecording=true;
                        holder.chronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
                        holder.chronometer.start();
                        holder.resume_ic.setImageResource(R.drawable.pause_ic);
                        holder.resume_txt.setText("Pause");
                        startTimer(holder,position);
                    }
                }else if(mRecorder!=null){
                    mRecorder.resume();
                    isRecording=true;
                    holder.chronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
                    holder.chronometer.start();
                    holder.resume_ic.setImageResource(R.drawable.pause_ic);
                    holder.resume_txt.setText("Pause");
                    startTimer(holder,position);
                }

            }
        });

        // Clears the recording flags at once; the file is deleted only if the user confirms in
        // ShowDialog.
        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRecording=false;
                optionList.get(position).setRecording(false);
                ShowDialog("Your recording will be deleted and it can't be stored.","Are you sure?","Yes","No",holder);
            }
        });

        holder.stop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the recorder before any views change, then restores the full countdown for
                // the next recording and swaps the row to its play and delete controls.
                stopRecording(holder);
                recordTime=Integer.parseInt(voice_record_duration);
                holder.music_duration_seprator.setVisibility(View.GONE);
                holder.chronometer.setVisibility(View.GONE);
                holder.music_duration.setVisibility(View.VISIBLE);
                holder.stop_btn.setVisibility(View.GONE);
                holder.cancel_btn.setVisibility(View.GONE);
                holder.delete_btn.setVisibility(View.VISIBLE);
                holder.pause_btn.setVisibility(View.GONE);
                holder.play_btn.setVisibility(View.VISIBLE);
                holder.play_txt.setText("Play");
                holder.play_ic.setImageResource(R.drawable.preview);
                holder.music_seekbar.setVisibility(View.GONE);
                holder.mic_ic.setVisibility(View.GONE);
                isRecording = false;
                holder.countDownTimer.setVisibility(View.GONE);
                optionList.get(position).setRecording(false);
                // Any local playback still running is released so that the next play builds a
                // player on the newly finished file.
                if (mPlayer != null) {
                    mPlayer.stop();
                    mPlayer.release();
                    mPlayer = null;
                    lastProgress = 0;
                    holder.chronometer.stop();
                    holder.music_seekbar.setProgress(0);
                    holder.play_txt.setText("Play");
                    holder.play_ic.setImageResource(R.drawable.preview);
                }
            }
        });


        holder.record_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording needs the microphone and both storage permissions granted up front.
                // Otherwise the request goes to SurveyStart and nothing is recorded, so the user
                // has to tap again.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    holder.recording_layout.setVisibility(View.GONE);
                    holder.start_record_layout.setVisibility(View.VISIBLE);
                    holder.music_seekbar.setVisibility(View.GONE);
                    holder.mic_ic.setVisibility(View.VISIBLE);
                    startRecording(holder,position);
                } else {
                    SurveyStart surveyStart = new SurveyStart();
                    surveyStart.getPermissionToRecordAudio(context);

                }
            }
        });

        // Goes through the same confirmation and reset path as delete, only with a different
        // message.
        holder.cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRecording=false;
                optionList.get(position).setRecording(false);
                ShowDialog("Your recording won't be saved.","Are you sure?","Yes","No",holder);
            }
        });

        holder.play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored document in a streamable format plays through mediaPlayer, another
                // stored document is downloaded, and with no document the local recording plays
                // through mPlayer.
                if(!document_id.equals("") && (fileExtension.equalsIgnoreCase(".mp3") || fileExtension.equalsIgnoreCase(".m4a"))){
                    // Pausing moves the chronometer base back by the playback position. For
                    // example, position 12000 at time 100000 gives base 88000, which reads 00:12.
                    if(mediaPlayer!=null && mediaPlayer.isPlaying()){
                        isPlaying=false;
                        mediaPlayer.pause();
                        holder.play_txt.setText("Resume");
                        holder.play_ic.setImageResource(R.drawable.preview);
                        holder.chronometer.stop();
                        holder.chronometer.setBase(SystemClock.elapsedRealtime() - mediaPlayer.getCurrentPosition());
                    }else if(mediaPlayer!=null){
                        mediaPlayer.start();
                        holder.play_txt.setText("Pause");
                        isPlaying = true;
                        holder.play_ic.setImageResource(R.drawable.pause_ic);
                        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
                        holder.chronometer.start();
                        holder.chronometer.setBase(SystemClock.elapsedRealtime()-mediaPlayer.getCurrentPosition());
                    }else {
                        lastProgress = 0;
                        holder.chronometer.setBase(SystemClock.elapsedRealtime());
                        if(url.equals(""))
                            new GetDownLoadUrl(context).execute(document_id);
                        else
                            playMusic(url,holder);
                    }
                }else if(!(document_id.equals(""))){
                    // Other file types are saved to storage, which needs write permission; without
                    // it the request goes to SurveyStart and nothing is downloaded.
                    if(ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,(Activity) context)){
                        ACDownloadHelper.getInstance().downloadAttachment("m_doc_url",document_id,"",context);
                    }else{
                        SurveyStart surveyStart = new SurveyStart();
                        surveyStart.getPermissionToRecordAudio(context);
                    }
                }else {
                    // The label text serves as the playback state: "Pause" means playing, "Resume"
                    // means paused, and anything else starts afresh.
                    if(mPlayer!=null && holder.play_txt.getText().toString().equalsIgnoreCase("Pause")){
                        holder.play_txt.setText("Resume");
                        holder.play_ic.setImageResource(R.drawable.preview);
                        mPlayer.pause();
                        holder.chronometer.stop();
                        isPlaying=false;
                        holder.chronometer.setBase(SystemClock.elapsedRealtime() - mPlayer.getCurrentPosition());
                    } else if(mPlayer!=null && holder.play_txt.getText().toString().equalsIgnoreCase("Resume")){
                        holder.play_txt.setText("Pause");
                        holder.play_ic.setImageResource(R.drawable.pause_ic);
                        mPlayer.seekTo(mPlayer.getCurrentPosition());
                        mPlayer.start();
                        isPlaying=true;
                        holder.chronometer.start();
                        holder.chronometer.setBase(SystemClock.elapsedRealtime() - mPlayer.getCurrentPosition());
                    }else{
                        lastProgress = 0;
                        holder.chronometer.setBase(SystemClock.elapsedRealtime());
                        startPlaying(holder);
                    }
                }

                // Whichever branch ran, the seek bar, the chronometer and the duration are shown
                // and the countdown is hidden.
                holder.music_seekbar.setVisibility(View.VISIBLE);
                holder.mic_ic.setVisibility(View.GONE);
                holder.chronometer.setVisibility(View.VISIBLE);
                holder.music_duration.setVisibility(View.VISIBLE);
                holder.music_duration_seprator.setVisibility(View.VISIBLE);
                holder.countDownTimer.setVisibility(View.GONE);
                holder.chronometer.setVisibility(View.VISIBLE);
            }

            // Builds a new mPlayer on fileName, releasing any earlier one, and prepares it
            // synchronously before starting. If the file can't be prepared, it logs, drops the
            // player and leaves the row's labels unchanged.
            public void startPlaying(final MyViewHolder viewHolder) {
                if (mPlayer != null) {
                    mPlayer.release();
                }
                mPlayer = new MediaPlayer();
                try {
                    mPlayer.setDataSource(fileName);
                    mPlayer.prepare();
                    mPlayer.start();
                    isPlaying=true;
                } catch (IOException e) {
                    Log.e("LOG_TAG", "prepare() failed");
                    mPlayer.release();
                    mPlayer = null;
                    return;
                }
                viewHolder.play_txt.setText("Pause");
                viewHolder.play_ic.setImageResource(R.drawable.pause_ic);
                // The duration in milliseconds is cut to whole seconds before formatting. For
                // example, 75300 ms becomes 75, shown as "01:15".
                viewHolder.music_duration.setText(String.valueOf(DateUtils.formatElapsedTime(mPlayer.getDuration()/1000)));
                viewHolder.music_seekbar.setProgress(lastProgress);
                // lastProgress is 0 when reached from the play button, so playback starts at the
                // beginning.
                mPlayer.seekTo(lastProgress);
                viewHolder.music_seekbar.setMax(mPlayer.getDuration());
                seekUpdation(viewHolder);

                viewHolder.chronometer.start();

                // On completion the player is rewound but kept. The "Play" label makes the next
                // click take the fresh-start branch, which builds a new player.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isPlaying=false;
                        viewHolder.chronometer.stop();
                        viewHolder.chronometer.setBase(SystemClock.elapsedRealtime());
                        mPlayer.seekTo(0);
                        viewHolder.play_txt.setText("Play");
                        viewHolder.play_ic.setImageResource(R.drawable.preview);
                        lastProgress=0;
                    }
                });

                // Shows an alert, releases the player and returns the row to its idle playback
                // labels.
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        AcNotification acNotification = new AcNotification();
                        acNotification.alertDialog(context.getString(R.string.alert_label), "", "Something went wrong", context);
                        if (mPlayer!=null || mPlayer.isPlaying()) {
                            mPlayer.stop();
                            mPlayer.release();
                            mPlayer = null;
                            viewHolder.chronometer.stop();
                            viewHolder.chronometer.setBase(SystemClock.elapsedRealtime());
                            viewHolder.music_duration.setText("00:00");
                            isPlaying=false;
                            viewHolder.play_txt.setText("Play");
                            viewHolder.play_ic.setImageResource(R.drawable.preview);
                        }
                        return false;
                    }
                });
                viewHolder.music_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only drags by the user seek; seekUpdation's own setProgress calls arrive
                        // with fromUser false, so they don't feed back into the player.
                        if (mPlayer != null && fromUser) {
                            mPlayer.seekTo(progress);
                            viewHolder.chronometer.setBase(SystemClock.elapsedRealtime() - mPlayer.getCurrentPosition());
                            lastProgress=progress;
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }

            // Nested inside the play listener so that onProgressUpdate can hand the holder
            // captured by onBindViewHolder to playMusic.
            class GetDownLoadUrl extends AsyncTask<String, String, String> {

                Context context;
                private ProgressDialog progressDialog;


                public GetDownLoadUrl(Context context) {
                    this.context = context;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The dialog blocks touches outside it while the server call runs;
                    // onPostExecute always dismisses it.
                    progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
                    progressDialog.setMessage("Downloading...");
                    progressDialog.setCanceledOnTouchOutside(false);
                    if (!progressDialog.isShowing() || !((Activity) context).isFinishing())
                        progressDialog.show();
                }

                @Override
                protected String doInBackground(String... input) {

                    // Asks the server for the document's download path, with the document id
                    // appended to the request. A 200 reply stores download_path in the adapter's
                    // url field before publishing "1"; any other status or a caught exception
                    // publishes "0" with a message.
                    ServerConnection objectServerConnection = new ServerConnection("m_get_doc_download_path");
                    objectServerConnection.setAdditionalURLString(input[0]);
                    try {
                        AppResponseBean responseBean = objectServerConnection.getResponse(context);
                        if (responseBean.getStatusCode() == 200) {
                            JSONObject jsonObject = new JSONObject(responseBean.getAppData());
                            url = jsonObject.getString("download_path");
                            publishProgress("1");
                        } else  publishProgress("0", context.getString(R.string.systemErrorMessage));
                    } catch (ServerSystemException e) {
                        publishProgress("0", context.getString(R.string.systemErrorMessage));
                        e.printStackTrace();
                    } catch (NoNetworkConnException e) {
                        publishProgress("0", context.getString(R.string.noNetworkConnection));
                        e.printStackTrace();
                    } catch (NotAuthorizedException e) {
                        publishProgress("0", context.getString(R.string.notAuthorizedError));
                        e.printStackTrace();
                    } catch (JSONException e) {
                        publishProgress("0", context.getString(R.string.systemErrorMessage));
                        e.printStackTrace();
                    }
                    // The result is never used; outcomes travel only through publishProgress.
                    return null;
                }

                @Override
                protected void onProgressUpdate(String... values) {
                    super.onProgressUpdate(values);
                    // The first value is the outcome code, so "1" starts streaming from the url
                    // just stored, and "0" shows the second value as an alert.
                    switch (Integer.parseInt(values[0])) {
                        case 1:
                            lastProgress = 0;
                            playMusic(url,holder);
                            break;

                        case 0:
                            AcNotification acNotification = new AcNotification();
                            acNotification.alertDialog(context.getString(R.string.alert_label), "", String.valueOf(values[1]), context);
                            break;

                    }

                }

                @Override
                protected void onPostExecute(String output) {
                    super.onPostExecute(output);
                    //method to close the dilog
                    progressDialog.dismiss();
                }


            }
        });
    }

    /**
     * Removes every pending callback first so that only one polling loop runs, then copies the
     * current position of each non-null player into the seek bar and lastProgress. If both players
     * exist, mediaPlayer's position is written last and wins.
     */
    private void seekUpdation(MyViewHolder holder){
        mHandler.removeCallbacksAndMessages(null);

        if (mPlayer != null) {
            int mCurrentPosition = mPlayer.getCurrentPosition();
            holder.music_seekbar.setProgress(mCurrentPosition);
            lastProgress=mCurrentPosition;
        }
        if(mediaPlayer!=null){
            int mCurrentPosition = mediaPlayer.getCurrentPosition();
            holder.music_seekbar.setProgress(mCurrentPosition);
            lastProgress=mCurrentPosition;
        }
        // Reschedules itself every 1000 ms while either player exists; the loop ends on the first
        // tick after both are released.
        if (mPlayer != null || mediaPlayer != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seekUpdation(holder);
                }
            }, 1000);
        }

    }



    /**
     * Creates mediaPlayer on the given address and prepares it asynchronously. Playback, the
     * duration label, the seek bar range, polling and the chronometer all start only in
     * onPrepared, once the stream is ready.
     */
    private void playMusic(String file, final MyViewHolder viewHolder){
        try {
            mediaPlayer=new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(file);
            mediaPlayer.prepareAsync();

            if(mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                isPlaying=false;
            }else{
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                        isPlaying=true;
                        viewHolder.music_duration.setText(String.valueOf(DateUtils.formatElapsedTime(mediaPlayer.getDuration()/1000)));
                        viewHolder.play_txt.setText("Pause");
                        viewHolder.play_ic.setImageResource(R.drawable.pause_ic);
                        // Both callers set lastProgress to 0 first, so the stream always starts
                        // from the beginning.
                        mediaPlayer.seekTo(lastProgress);
                        viewHolder.music_seekbar.setMax(mediaPlayer.getDuration());
                        viewHolder.music_seekbar.setProgress(0);
                        seekUpdation(viewHolder);
                        viewHolder.chronometer.start();
                        viewHolder.chronometer.setBase(SystemClock.elapsedRealtime());
                    }
                });

            }

            // Shows an alert and releases the stream player, returning the play label to "Play".
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AcNotification acNotification = new AcNotification();
                    acNotification.alertDialog(context.getString(R.string.alert_label), "", "Something went wrong", context);
                    if (mediaPlayer!=null || mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        viewHolder.chronometer.stop();
                        isPlaying=false;
                        viewHolder.play_txt.setText("Play");
                        viewHolder.play_ic.setImageResource(R.drawable.preview);
                    }
                    return false;
                }
            });

            // The stream player is rewound but kept. The next click finds it non-null and not
            // playing, so it starts again from 0 without fetching the address.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlaying=false;
                    viewHolder.chronometer.stop();
                    viewHolder.chronometer.setBase(SystemClock.elapsedRealtime());
                    mediaPlayer.seekTo(0);
                    viewHolder.play_txt.setText("Play");
                    viewHolder.play_ic.setImageResource(R.drawable.preview);
                    lastProgress=0;
                }
            });
            viewHolder.music_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Like the local player's listener, only drags by the user move the stream
                        // and reset the chronometer to match.
                        if (mediaPlayer != null && fromUser) {
                            mediaPlayer.seekTo(progress);
                            viewHolder.chronometer.setBase(SystemClock.elapsedRealtime() - mediaPlayer.getCurrentPosition());
                            lastProgress=progress;
                        }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * An inner class so that the radio listener can reach optionList and notifyDataSetChanged on
     * the enclosing adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioOption;
        CheckBox checkBoxOption;
        public EditText textField;
        LinearLayout recording_layout;


        ImageView record_img_btn;
        RelativeLayout start_record_layout;
        Chronometer chronometer;
        RelativeLayout pause_btn;
        RelativeLayout cancel_btn;
        RelativeLayout stop_btn;
        ImageView resume_ic;
        RelativeLayout delete_btn;
        TextView resume_txt;
        RelativeLayout play_btn;
        SeekBar music_seekbar;
        ImageView play_ic;
        TextView play_txt;
        ImageView mic_ic;
        TextView music_duration;
        TextView music_duration_seprator;
        TextView countDownTimer;
        LinearLayout record_layout;
        LinearLayout record_voice_layout;

        public String text = "";


        public MyViewHolder(final View itemView) {
            super(itemView);

            radioOption = (RadioButton) itemView.findViewById(R.id.option);
            checkBoxOption = (CheckBox) itemView.findViewById(R.id.chk_opt);
            textField = (EditText) itemView.findViewById(R.id.text_field);


            recording_layout = (LinearLayout) itemView.findViewById(R.id.recorder_layout);
            record_img_btn = (ImageView) itemView.findViewById(R.id.recording_btn);
            start_record_layout = (RelativeLayout) itemView.findViewById(R.id.start_recorder_layout);
            chronometer = (Chronometer) itemView.findViewById(R.id.chroMeter);
            // Starting the base at now makes the chronometer read 00:00 until a recording or
            // playback resets it.
            chronometer.setBase(SystemClock.elapsedRealtime());
            pause_btn = (RelativeLayout) itemView.findViewById(R.id.pause_btn);
            cancel_btn = (RelativeLayout) itemView.findViewById(R.id.cancel_btn);
            stop_btn = (RelativeLayout) itemView.findViewById(R.id.stop_btn);
            resume_ic = (ImageView) itemView.findViewById(R.id.resume_icon);
            delete_btn = (RelativeLayout) itemView.findViewById(R.id.delete_btn);
            resume_txt = (TextView) itemView.findViewById(R.id.resume_text);
            play_btn = (RelativeLayout) itemView.findViewById(R.id.play_btn);
            music_seekbar = itemView.findViewById(R.id.music_seekbar);
            play_ic = (ImageView) itemView.findViewById(R.id.play_icon);
            play_txt=(TextView)itemView.findViewById(R.id.play_txt);
            mic_ic=(ImageView) itemView.findViewById(R.id.mic_icon);
            music_duration = itemView.findViewById(R.id.music_duration);
            music_duration_seprator = itemView.findViewById(R.id.music_duration_seprator);
            countDownTimer=itemView.findViewById(R.id.countdown);
            record_layout=itemView.findViewById(R.id.record_layout);
            record_voice_layout=itemView.findViewById(R.id.recorder_voice_layout);


            radioOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gives single choice: every option's selected flag is cleared, the clicked
                    // row's flag is set, and a full rebind unchecks the other radios from the
                    // flags.
                    int position = getAdapterPosition();
                    for (QuestionOption option : optionList) {
                        if (option.getSelected()) {
                            option.setSelected(false);
                        }
                    }
                    optionList.get(position).setSelected(true);
                    radioOption.setChecked(true);
                    notifyDataSetChanged();
                }
            });

        }
    }



    @Override
    public int getItemCount() {
        // Types "1" and "4" show one answer row whatever the list size, and bind reads element 0,
        // so the list must then hold at least one option.
        if(que_type_id.equals("1") || que_type_id.equals("4")){
            return 1;
        }else{
            return optionList.size();
        }

    }

    /**
     * Releases both players and the recorder and cancels the countdown, without touching any
     * views. Any exception, such as MediaRecorder.stop failing on an empty recording, is only
     * printed, and the steps after it are skipped.
     */
    public void stopMusic() {
        try {
            if(mPlayer != null) {
                mPlayer.pause();
                mPlayer.release();
                mPlayer = null;
                isPlaying=false;
            }
            if(mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
                isPlaying=false;
            }
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }
            if(countDowntimer!=null){
                countDowntimer.cancel();
            }

        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The recorder's stop sits in a try because MediaRecorder.stop throws a RuntimeException when
     * no valid audio was captured. The finally block still releases the recorder and cancels the
     * countdown.
     */
    private void stopRecording(MyViewHolder viewHolder) {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            }catch(Exception e){
                e.printStackTrace();
            } finally {
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
                countDowntimer.cancel();
            }
        }

        // Above API 23 the length comes from the countdown, which counts pauses correctly. For
        // example, a 60 s limit stopped with 44 s left gives 60 - 44 - 1 = 15, shown as "00:15".
        // Older versions copy the chronometer text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int min =  (totalRecordTime -remainingTime -1 )/ 60;
            int sec =  (totalRecordTime -remainingTime -1 ) % 60;
            viewHolder.music_duration.setText(String.valueOf(String.format("%02d:%02d", min, sec)));

        }
        else{
            viewHolder.music_duration.setText(String.valueOf(viewHolder.chronometer.getText()));
        }

        // The chronometer is reset so the next recording or playback starts from 00:00.
        viewHolder.chronometer.stop();
        viewHolder.chronometer.setBase(SystemClock.elapsedRealtime());
        timeWhenStopped = 0;
    }



    /**
     * Configures the recorder in the order MediaRecorder requires: audio source, output format,
     * output file and encoder, then prepare and start. The file goes in a folder on external
     * storage and is named by the current time in milliseconds.
     */
    public void startRecording(final MyViewHolder viewHolder, final int position) {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // Clearing the text field makes the text watcher unselect the option; the answer is
        // selected again below once the file path is stored.
        viewHolder.textField.setText("");

        File root = Environment.getExternalStorageDirectory();
        File recordingFolder = new File(root.getAbsolutePath() + "/Cymevo/Audios");
        if (!recordingFolder.exists())
            recordingFolder.mkdirs();

        long time = System.currentTimeMillis();
        fileName = root.getAbsolutePath() + "/Cymevo/Audios/" + String.valueOf(time + ".mp3");
        mRecorder.setOutputFile(fileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // Only API 24 and above can pause a recording, so the pause button starts in its "Pause"
        // state there and stays hidden below that.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            viewHolder.resume_ic.setImageResource(R.drawable.pause_ic);
            viewHolder.resume_txt.setText("Pause");
            viewHolder.pause_btn.setVisibility(View.VISIBLE);

        } else {
            viewHolder.pause_btn.setVisibility(View.GONE);
        }

        viewHolder.countDownTimer.setVisibility(View.VISIBLE);
        viewHolder.chronometer.setVisibility(View.GONE);

        try {
            mRecorder.prepare();
            mRecorder.start();
            isRecording = true;
            optionList.get(position).setRecording(true);
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            resetPlayer(viewHolder, position);
            return;
        }

        lastProgress = 0;
        viewHolder.chronometer.setBase(SystemClock.elapsedRealtime());
        timeWhenStopped = 0;
        viewHolder.chronometer.start();

        // A fresh recording always gets the full limit, whatever a previous pause left in
        // recordTime.
        recordTime=Integer.parseInt(voice_record_duration);
        startTimer(viewHolder,position);

        if (fileName!=null){
            // The option counts as answered with the new file's path as soon as recording starts.
            optionList.get(viewHolder.getAdapterPosition()).setSelected(true);
            optionList.get(viewHolder.getAdapterPosition()).setFileLocation(fileName);
        }else{
            optionList.get(viewHolder.getAdapterPosition()).setSelected(false);
        }
    }


    /**
     * Runs one second longer than recordTime so the first tick shows about recordTime and the
     * display reaches 00:00 before onFinish. For example, a limit of 60 gives a 61000 ms timer
     * whose first tick shows roughly 01:00.
     */
    private void startTimer(MyViewHolder viewHolder, final int position) {
        countDowntimer = new CountDownTimer((recordTime + 1) * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Whole seconds left, minus the extra second added to the timer length; this is
                // what stopRecording and a pause read back.
                int seconds = (int) ((millisUntilFinished / 1000) - 1);
                remainingTime = seconds;
                if(recordTime >= 0)
                    viewHolder.countDownTimer.setText(String.format("%02d:%02d",seconds/60,remainingTime%60));
            }

            // When the limit is reached, the recording stops on its own, a toast names the limit,
            // and the row switches to the same play and delete controls the stop button shows.
            public void onFinish() {
                stopRecording(viewHolder);
                Toast.makeText(context ,"Your recording has exceeded " +totalRecordTime+" seconds",Toast.LENGTH_LONG).show();
                viewHolder.countDownTimer.setVisibility(View.GONE);
                viewHolder.music_duration_seprator.setVisibility(View.GONE);
                viewHolder.chronometer.setVisibility(View.GONE);
                viewHolder.music_duration.setVisibility(View.VISIBLE);
                viewHolder.stop_btn.setVisibility(View.GONE);
                viewHolder.cancel_btn.setVisibility(View.GONE);
                viewHolder.delete_btn.setVisibility(View.VISIBLE);
                viewHolder.pause_btn.setVisibility(View.GONE);
                viewHolder.play_btn.setVisibility(View.VISIBLE);
                viewHolder.play_txt.setText("Play");
                viewHolder.play_ic.setImageResource(R.drawable.preview);
                viewHolder.music_seekbar.setVisibility(View.GONE);
                viewHolder.mic_ic.setVisibility(View.GONE);
                isRecording=false;
                optionList.get(position).setRecording(false);
            }
        }.start();
    }

    /**
     * Shows a themed yes/no dialog from a custom layout; note that the subtitle comes before the
     * title in the parameters. "No" only dismisses it, while "Yes" discards the current recording
     * or playback for the holder's row.
     */
    public void ShowDialog(String subtitle, String title, String poisitive, String negative, final MyViewHolder holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        FrameLayout frameView = new FrameLayout(context);
        builder.setView(frameView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setInverseBackgroundForced(true);
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.contact_support_dialog, frameView);
        ViewGroup vg = (ViewGroup) dialoglayout.findViewById(R.id.rowlayout);
        MultiThemeController.getInstance().ChangeColor(vg);

        TextView titlelabel = dialoglayout.findViewById(R.id.textView1);
        TextView subtitlelabel = dialoglayout.findViewById(R.id.textView2);
        titlelabel.setText(title);
        subtitlelabel.setText(subtitle);
        TextView yes = dialoglayout.findViewById(R.id.yes_btn);
        yes.setText(poisitive);
        TextView no = dialoglayout.findViewById(R.id.no_btn);
        no.setText(negative);
        alertDialog.show();

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Order matters here: the recorder is stopped and the players released before the
                // row resets, so the file can be deleted once nothing is writing to it.
                stopRecording(holder);
                stopMusic();
                resetPlayer(holder,holder.getAdapterPosition());
                if(fileName != null){
                    File file = new File(fileName);
                    if(file.exists()){
                        file.delete();
                        // The option's path is cleared only when a file was actually found and
                        // deleted.
                        optionList.get(holder.getAdapterPosition()).setFileLocation("");
                    }
                }

            }
        });
    }

    /**
     * Returns the row to its record prompt and unselects the option, releasing whichever player
     * exists. It also resets the hidden recording controls to their in-progress look, so the next
     * recording opens with stop, cancel and pause showing.
     */
    private void resetPlayer(MyViewHolder holder, int position) {
        holder.start_record_layout.setVisibility(View.GONE);
        holder.recording_layout.setVisibility(View.VISIBLE);
        optionList.get(holder.getAdapterPosition()).setSelected(false);
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            lastProgress = 0;
            holder.chronometer.stop();
            holder.chronometer.setBase(SystemClock.elapsedRealtime());
            holder.music_seekbar.setProgress(0);
            holder.music_duration.setText("00:00");
        }
        if (mediaPlayer!= null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            lastProgress = 0;
            holder.chronometer.stop();
            holder.chronometer.setBase(SystemClock.elapsedRealtime());
            holder.music_seekbar.setProgress(0);
            holder.music_duration.setText("00:00");
        }


        holder.music_seekbar.setVisibility(View.GONE);
        holder.mic_ic.setVisibility(View.VISIBLE);
        holder.music_duration.setText("00:00");
        holder.music_duration.setVisibility(View.GONE);
        holder.chronometer.setVisibility(View.VISIBLE);
        holder.pause_btn.setVisibility(View.VISIBLE);
        holder.play_txt.setText("Pause");
        holder.play_ic.setImageResource(R.drawable.pause_ic);
        holder.stop_btn.setVisibility(View.VISIBLE);
        holder.cancel_btn.setVisibility(View.VISIBLE);
        holder.play_btn.setVisibility(View.GONE);
        holder.delete_btn.setVisibility(View.GONE);
        holder.music_duration_seprator.setVisibility(View.GONE);
        // The adapter-wide document_id is cleared too, so later binds and play clicks treat the
        // row as having no stored document.
        optionList.get(position).setFileLocation("");
        document_id="";
    }



}
