/*
 * Feeds a RecyclerView of handbook entries: each row shows a name, a date, an optional description
 * and two lists of attachment views, one inflated child per file. displayListItem picks one card
 * per attachment by file extension. Videos get a thumbnail and play inline in ExoPlayer, images
 * load through Glide, and other files show a type icon. The chosen progress bar, download icon and
 * image views are stored back into each FilePathModelClass, so the play handler, later taps and
 * the download task can reach them. A download tap checks the HandBook folder under the app
 * storage directory: an existing copy opens in FolioReader for epub or an external app otherwise,
 * and a missing one is fetched by DownloadFileAsync.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.folioreader.FolioReader;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.FilePathModelClass;
import com.dalbenia.edify.model.HandBookDetailsModel;
import com.dalbenia.edify.utils.Constants;
import com.dalbenia.edify.utils.Filename;
import com.dalbenia.edify.utils.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * The heading, extension, pos and selectedIndex fields are shared by all rows and all taps, so
 * each method reads whatever the latest bind or tap left in them.
 */
public class HandBookRecyclerAdapter extends RecyclerView.Adapter<HandBookRecyclerAdapter.DiaryViewHolder> {
    public Context mContext;
    /**
     * The empty list is only a default; the constructor replaces it with the caller's list without
     * copying it, so the caller's later changes show after the adapter is notified.
     */
    public ArrayList<HandBookDetailsModel> handBookList = new ArrayList<>();
    /**
     * Loaded once per adapter and applied in every view holder constructor, so binds never reload
     * it.
     */
    public Typeface mLatoFont;
    /**
     * Like pos, selectedIndex and heading below, this is overwritten by every bind and every tap.
     * showPdf reads these fields when it runs, so it sees the values from the last tap; the
     * download task copies heading and selectedIndex when it is created.
     */
    public String mExceptionString, extension;
    /**
     * Looked up again on every download tap that finds no local copy.
     */
    public ConnectivityManager conMgr;
    /**
     * Holds only the most recently started task; each new download tap replaces the reference.
     */
    public DownloadFileAsync downlaodAsynck;
    /**
     * selectedIndex comes from the tapped view's tag in downloadFiles; pos is the attachment index
     * while displayListItem runs and is what the tags record.
     */
    public int selectedIndex, pos;
    /**
     * File name of the last bound or tapped attachment; downloadFiles appends the URL extension
     * when the name has no dot.
     */
    public String heading;


    /**
     * Typeface.createFromAsset throws when the asset is missing, so the font file must be packaged
     * in assets for the adapter to be built.
     */
    public HandBookRecyclerAdapter(Context mContext, Activity activity, ArrayList<HandBookDetailsModel> handBookList) {
        this.mContext = mContext;
        this.handBookList = handBookList;
        mLatoFont = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public DiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row layout params from the
        // RecyclerView without attaching it; the RecyclerView attaches the holder itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_full_announcements, parent, false);
        return new DiaryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DiaryViewHolder mholder, final int position) {
        HandBookDetailsModel handBookData = handBookList.get(position);
        // Html.fromHtml renders any markup in the name and date instead of showing the tags as
        // text.
        mholder.mSubject.setText(Html.fromHtml(handBookData.getHandBookName()));
        mholder.mDate.setText(Html.fromHtml(handBookData.getHandBookDate()));
        String diaryDesc = handBookData.getHandBookDesc();
        // LinkMovementMethod makes links inside the rendered description clickable.
        mholder.mDesc.setMovementMethod(LinkMovementMethod.getInstance());


        // The literal text "null", in any case, is treated the same as a missing or empty
        // description.
        if (diaryDesc != null && diaryDesc.length() > 0
                && !diaryDesc.equalsIgnoreCase("null")) {

            mholder.mDescLL.setVisibility(View.VISIBLE);
            mholder.mDescHeading.setText("Description");
            mholder.mDesc.setText(Html.fromHtml(diaryDesc));
        } else {
            // && binds tighter than ||, so each null check guards only its own size call; the
            // block stays visible under an "Attachments" heading when either list has items.
            if (handBookData.getFileList() != null && handBookData.getFileList().size() > 0 || handBookData.getVideoOrImgList() != null && handBookData.getVideoOrImgList().size() > 0) {
                mholder.mDesc.setText("");
                mholder.mDescHeading.setText("Attachments");
                mholder.mDescLL.setVisibility(View.VISIBLE);
            } else {
                // With no description and no attachments the whole block is hidden.
                mholder.mDescLL.setVisibility(View.GONE);
            }


        }
        // Rows are recycled, so old attachment views are removed before rebuilding; otherwise a
        // reused row would show the previous entry's files too. Unlike the check above, these
        // loops call size directly, so both lists must be non-null here.
        mholder.mListViewFilePath.removeAllViews();
        for (int x = 0; x < handBookData.getFileList().size(); x++) {

            // Inflating with a null root drops the child layout's own layout params, so the
            // LinearLayout gives it default ones.
            View cView = LayoutInflater.from(mContext).inflate(R.layout.list_item_detail_diary, null);

            mholder.mListViewFilePath.addView(displayListItem(cView, handBookData.getFileList(), x));

        }
        mholder.mVideoOrImgListView.removeAllViews();

        // Indices restart at 0 for this second list; each attachment's tag is an index into its
        // own list only.
        for (int x = 0; x < handBookData.getVideoOrImgList().size(); x++) {

            View cView = LayoutInflater.from(mContext).inflate(R.layout.list_item_detail_diary, null);

            mholder.mVideoOrImgListView.addView(displayListItem(cView, handBookData.getVideoOrImgList(), x));

        }

    }


    @Override
    public int getItemCount() {
        return handBookList.size();
    }

    /**
     * Fills a freshly inflated attachment view for filepathList[position] and returns it. The
     * index goes into pos and then into the tags of every clickable view, because the listeners
     * run long after pos has moved on and must find their item from the tapped view alone.
     */
    public final View displayListItem(View convertView, final ArrayList<FilePathModelClass> filepathList, int position) {
        pos = position;
        final CardView cvFiles = (CardView) convertView.findViewById(R.id.cv_files);
        final CardView cvImages = (CardView) convertView.findViewById(R.id.cv_images);
        final CardView cvVideos = (CardView) convertView.findViewById(R.id.cv_videos);
        final ImageView img_file_icon = (ImageView) convertView.findViewById(R.id.img_file_icon);
        final ImageView img_file_download = (ImageView) convertView.findViewById(R.id.img_file_download);
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        final ImageView mImgDownload = (ImageView) convertView.findViewById(R.id.img_download);
        ImageView imgVideo = (ImageView) convertView.findViewById(R.id.img_video);
        ImageView imgPlay = (ImageView) convertView.findViewById(R.id.img_play);
        ProgressBar PbarFile = (ProgressBar) convertView.findViewById(R.id.pb_file);
        ProgressBar PbarImg = (ProgressBar) convertView.findViewById(R.id.pb_img);
        TextView txv_file_name = (TextView) convertView.findViewById(R.id.txv_file_name);
        VideoView mVideoView = (VideoView) convertView.findViewById(R.id.vv);
        final SimpleExoPlayerView mPlayerView = convertView.findViewById(R.id.exoplayer);


        // All four download targets share one handler; the tag set at the end of this method
        // identifies the item.
        cvImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFiles(v, filepathList);
            }
        });

        img_file_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFiles(v, filepathList);
            }
        });
        mImgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFiles(v, filepathList);
            }
        });
        cvFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFiles(v, filepathList);
            }
        });
        // Plays the tapped video inline and turns any other video in the same list back into its
        // thumbnail.
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stop any other video in this list before starting the tapped one
                for (FilePathModelClass fpmc : filepathList) {
                    // Only items that went through the video branch have a player view stored, so
                    // image and file items are skipped.
                    if (fpmc.getPlayerView() != null) {
                        if (fpmc.getPlayerView().getPlayer() != null) {
                            // Stop and release free the player's resources; setPlayer(null)
                            // detaches the view so it does not keep a released player.
                            fpmc.getPlayerView().getPlayer().stop();
                            fpmc.getPlayerView().getPlayer().release();
                            fpmc.getPlayerView().setPlayer(null);
                        }
                        // Brings back the play icon and thumbnail and hides both video views of
                        // the stopped item.
                        fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                        fpmc.getImage().setVisibility(View.VISIBLE);
                        fpmc.getVideoView().setVisibility(View.GONE);
                        fpmc.getPlayerView().setVisibility(View.GONE);
                    }
                }
                // The tag was set from pos below, so it is this item's index in filepathList.
                int aPosition = Integer.parseInt(v.getTag().toString().trim());
                FilePathModelClass fpmc = filepathList.get(aPosition);
                String filepath = fpmc.getFilePath();
                // Swaps the thumbnail and play icon for the player view before the new player is
                // attached.
                fpmc.getDownloadImage().setVisibility(View.GONE);
                fpmc.getImage().setVisibility(View.GONE);
                fpmc.getVideoView().setVisibility(View.GONE);
                fpmc.getPlayerView().setVisibility(View.VISIBLE);


                // Each tap builds a new player; the loop above releases the players built by
                // earlier taps.
                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                        new AdaptiveTrackSelection.Factory(bandwidthMeter);
                DefaultTrackSelector trackSelector =
                        new DefaultTrackSelector(videoTrackSelectionFactory);
                // The track selector uses AdaptiveTrackSelection, which picks video tracks from
                // the bandwidth meter's estimates.
                SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector);

                // With no path the new player is released at once and the player view stays
                // visible with no player attached.
                if (filepath != null) {

                    // The user agent string is built from the app name and sent with each media
                    // request.
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext,
                            Util.getUserAgent(mContext, mContext.getResources().getString(R.string.app_name)));
                    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

                    Uri videoURI = Uri.parse(filepath);
                    // Null handler and listener mean no media load events are reported.
                    ExtractorMediaSource source = new ExtractorMediaSource(videoURI, dataSourceFactory, extractorsFactory, null, null);
                    fpmc.getPlayerView().setPlayer(player);
                    player.prepare(source);
                    // REPEAT_MODE_ONE loops the clip; setPlayWhenReady starts playback as soon as
                    // enough is buffered.
                    player.setRepeatMode(Player.REPEAT_MODE_ONE);
                    player.setPlayWhenReady(true);
                } else {
                    player.release();
                }
            }
        });
        // Every clickable view records this item's index so its listener can look the item up at
        // tap time.
        cvImages.setTag(pos);
        img_file_download.setTag(pos);
        mImgDownload.setTag(pos);
        cvFiles.setTag(pos);
        imgPlay.setTag(pos);
        mVideoView.setTag(pos);
        cvVideos.setTag(pos);

        // A name without a dot gets the URL's extension, so "Week 1" with a "pdf" URL becomes
        // "Week 1.pdf", while "notes.docx" is kept as it is.
        FilePathModelClass fpmc = filepathList.get(pos);
        String filepath = fpmc.getFilePath();
        Filename filename = new Filename(filepath, '/', '.');
        extension = filename.extension();
        String fileName = fpmc.getFileName();
        heading = fileName;
        if (!fileName.contains(".")) {
            fileName = heading + "." + extension;

        }
        // Whether this local copy exists decides if the row shows as downloaded.
        File file = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/HandBook/" + fileName);

        img.setImageResource(android.R.color.transparent);
        img_file_icon.setImageResource(android.R.color.transparent);

        // All three cards start hidden and exactly one is shown by the branches below.
        cvFiles.setVisibility(View.GONE);
        cvImages.setVisibility(View.GONE);
        cvVideos.setVisibility(View.GONE);

        // AVI, M4P, FLV and 3G2 are not in this list, so they take the file branch below with the
        // video icon and open in an external app.
        if (extension.equalsIgnoreCase("MP4") || extension.equalsIgnoreCase("M4V") ||
                extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV") ||
                extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG") ||
                extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG") ||
                extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV") ||
                extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("MKV")) {
            cvVideos.setVisibility(View.VISIBLE);
            // Stored in the model so the play handler can swap this item between thumbnail and
            // player.
            fpmc.setDownloadImage(imgPlay);
            fpmc.setImage(imgVideo);
            fpmc.setVideoView(mVideoView);
            fpmc.setPlayerView(mPlayerView);
            imgVideo.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);
            mPlayerView.setVisibility(View.GONE);
            imgPlay.setVisibility(View.VISIBLE);
            try {
                // Glide's frame option takes microseconds, so 5000000 asks for the frame five
                // seconds into the video as the thumbnail.
                RequestOptions options = new RequestOptions()
                        .frame(5000000);
                Glide.with(mContext)
                        .load(filepath)
                        .apply(options)
                        .into(imgVideo);
            } catch (Throwable throwable) {
                // A failed thumbnail request is only logged; the card still shows with its play
                // button.
                throwable.printStackTrace();

            }
        } else if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") ||
                extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("heic") ||
                extension.equalsIgnoreCase("heif")) {

            // Both branches below load the remote path through Glide, not the local copy; they
            // differ only in whether the download icon shows.
            cvImages.setVisibility(View.VISIBLE);
            fpmc.setpBar(PbarImg);
            fpmc.setDownloadImage(mImgDownload);
            fpmc.setImage(img);


            if (file.exists()) {

                // A local copy exists, so the download icon is hidden.
                PbarImg.setVisibility(View.GONE);
                mImgDownload.setVisibility(View.GONE);

                Glide.with(mContext)
                        .load(filepath)
                        .into(img);


            } else {
                PbarImg.setVisibility(View.GONE);
                mImgDownload.setVisibility(View.VISIBLE);


                // Returning false from both callbacks lets Glide set the image or error state
                // itself; onResourceReady only makes sure the download icon shows over the loaded
                // image.
                Glide.with(mContext)
                        .load(filepath)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                mImgDownload.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .into(img);

            }
        } else {


            // Every extension not caught above, including unknown ones, lands here as a generic
            // file card.
            cvFiles.setVisibility(View.VISIBLE);
            fpmc.setpBar(PbarFile);
            fpmc.setDownloadImage(img_file_download);
            fpmc.setImage(img_file_icon);
            String displayFileName = fpmc.getDisplayFileName();


            // The display name is preferred; like the description, the text "null" counts as
            // missing, and then the local file name is shown.
            if (displayFileName != null && displayFileName.length() > 0
                    && !displayFileName.equalsIgnoreCase("null")) {
                txv_file_name.setText(displayFileName);
            }else{
                txv_file_name.setText(fileName);
            }


            // Downloaded files get a plain icon set as the view's background; missing ones get the
            // icon blurred as the image, which onPostExecute replaces with the plain icon after a
            // download.
            if (file.exists()) {


                PbarFile.setVisibility(View.GONE);
                img_file_download.setVisibility(View.GONE);
                if (extension.equalsIgnoreCase("pdf")) {
                    img_file_icon.setBackgroundResource(R.drawable.pdf_icon);
                } else if (extension.equalsIgnoreCase("epub")) {
                    img_file_icon.setBackgroundResource(R.drawable.epub_icon);
                } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                    img_file_icon.setBackgroundResource(R.drawable.excel_icon);
                } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                    img_file_icon.setBackgroundResource(R.drawable.word_icon);
                } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                    // Extensions not matched here leave the icon blank.
                    img_file_icon.setBackgroundResource(R.drawable.ppt_icon);
                } else if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("M4P") ||
                        extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("3G2"))
                    img_file_icon.setBackgroundResource(R.drawable.mp4);
            } else {
                Bitmap bitmap = null;
                PbarFile.setVisibility(View.GONE);
                img_file_download.setVisibility(View.VISIBLE);
                if (extension.equalsIgnoreCase("pdf")) {
                    bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.pdf_icon);
                } else if (extension.equalsIgnoreCase("epub")) {
                    bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.epub_icon);
                } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                    bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.excel_icon);
                } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                    bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.word_icon);
                } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                    bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.ppt_icon);
                } else if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("M4P") ||
                        extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("3G2"))
                    bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.mp4);
                // bitmap stays null for unmatched extensions, so nothing is drawn.
                if (bitmap != null) {
                    img_file_icon.setImageBitmap(Constants.applyGaussianBlur(bitmap));
                }
            }


        }


        // The caller adds this view to the row's attachment list.
        return convertView;
    }

    /**
     * Handles every download tap: finds the item from the view's tag, rebuilds the local name,
     * then either opens the existing copy or starts a download. It leaves selectedIndex, heading
     * and extension set for showPdf and the new DownloadFileAsync to read.
     */
    public final void downloadFiles(View v, ArrayList<FilePathModelClass> filepathList) {
        selectedIndex = Integer.parseInt(v.getTag().toString().trim());
        FilePathModelClass fpmc = filepathList.get(selectedIndex);
        heading = fpmc.getFileName();
        String filepath = fpmc.getFilePath();
        Filename filename = new Filename(filepath, '/', '.');
        extension = filename.extension();
        // the download task saves under heading, so it carries the same name that is checked here
        if (!heading.contains(".")) {
            heading += "." + extension;

        }
        File file = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/HandBook/" + heading);

        // Only epub opens in FolioReader; every other downloaded type, images included, goes to an
        // external app through showPdf.
        if (file.exists()) {
            if (extension.equalsIgnoreCase("epub")) {
                FolioReader.get().openBook(file.getAbsolutePath());
            }
            else
            {
                showPdf();
            }
        } else {
            // The progress bar and download icon were stored by displayListItem; the icon is
            // hidden before the network check, so the offline branch has to show it again.
            ProgressBar pbar = filepathList.get(selectedIndex).getpBar();
            filepathList.get(selectedIndex).getDownloadImage().setVisibility(View.GONE);
            pbar.setVisibility(View.VISIBLE);
            conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo returns null with no network, so it is checked before its other
            // calls.
            if (conMgr.getActiveNetworkInfo() != null
                    && conMgr.getActiveNetworkInfo().isAvailable()
                    && conMgr.getActiveNetworkInfo().isConnected()) {
                downlaodAsynck = new DownloadFileAsync(filepathList);
                // AsyncTask.execute runs tasks on the default serial executor, so downloads
                // started by several taps run one after another.
                downlaodAsynck.execute(filepath);

            } else {
                pbar.setVisibility(View.GONE);
                fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the local copy of the last tapped attachment in another app, for any extension, using
     * the heading and extension fields left by downloadFiles.
     */
    public void showPdf() {
        try {
            File file = null;
            // The local copy of heading lets the extension be added here without changing the
            // field; after downloadFiles the name already has a dot and stays the same.
            String heading = this.heading;
            if (!heading.contains(".")) {
                heading += "." + extension;

            }
            file = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/HandBook/" + heading);
            if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4") || extension.equalsIgnoreCase("M4P") ||
                    extension.equalsIgnoreCase("M4V") ||
                    extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV") ||
                    extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG") ||
                    extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG") ||
                    extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV") ||
                    extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV") ||
                    extension.equalsIgnoreCase("3G2")) {

                // The authority is the package name plus ".fileprovider" and must match the
                // provider declared for the app; getUriForFile throws for a file outside its
                // configured paths, which the outer catch turns into a toast.
                Uri videoUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                Intent in = new Intent(Intent.ACTION_VIEW, videoUri);
                // NEW_TASK is required when starting an activity from a context that is not an
                // Activity. The read grant lets the receiving app open the content URI.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                in.setDataAndType(videoUri, "video/*");
                // When no app can play the video nothing happens and no message is shown.
                if (in.resolveActivity(mContext.getPackageManager()) != null)
                    mContext.startActivity(in);

            } else {
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                // Null for an extension MimeTypeMap does not know, which leaves the intent without
                // a type.
                String mimeType = myMime.getMimeTypeFromExtension(extension);
                Uri outputFileUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);

                mContext.grantUriPermission(mContext.getPackageName() + ".fileprovider", outputFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // setFlags replaces all flags; the read grant lets the viewer open the content
                // URI.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                newIntent.setDataAndType(outputFileUri, mimeType);
                try {
                    // startActivity throws when no installed app handles the type, which shows the
                    // two toasts below.
                    mContext.startActivity(newIntent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "No handler for this type of file./ No file has found", Toast.LENGTH_SHORT).show();
                    Toast.makeText(mContext, "Please download the file support App from Play store to view the file", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Reached mainly when building the content URI fails.
            Toast.makeText(mContext, "Please download the file support App from Play store to view the file./ No file has found", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Canonical paths resolve "..", "." and symbolic links before comparing. The trailing
     * separator keeps a sibling such as "/x/HandBook2/a" from passing as inside "/x/HandBook".
     * getCanonicalPath can throw IOException, which doInBackground's outer catch handles.
     */
    private static boolean isInsideDirectory(File directory, File target) throws IOException {
        String basePath = directory.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * Downloads one URL into the HandBook folder under the heading current when the task was
     * created. It also looks up the row through the selectedIndex of that moment.
     */
    public class DownloadFileAsync extends AsyncTask<String, String, String> {

        /**
         * The same list the adapter bound, so the views stored in its items are the ones on
         * screen.
         */
        public ArrayList<FilePathModelClass> mFilePathList = new ArrayList<FilePathModelClass>();
        // Copied when the task is created, so later taps and binds do not change them.
        private final String mHeading = heading;
        private final int mIndex = selectedIndex;
        /**
         * Set only after the path check passes, so a failure deletes only a file this task
         * created.
         */
        private File mOutFile;
        /**
         * Becomes true only after the whole stream has been copied.
         */
        private boolean mCompleted;

        public DownloadFileAsync(ArrayList<FilePathModelClass> filePathList) {
            this.mFilePathList = filePathList;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... aurl) {
            int count;

            try {

                try {


                    URL url = new URL(aurl[0]);

                    URLConnection conexion = url.openConnection();
                    conexion.connect();

                    // Used as the denominator of the percentage below.
                    int lenghtOfFile = conexion.getContentLength();

                    File sdirectory = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/HandBook/");

                    // mkdirs also creates any missing parent folders.
                    if (!sdirectory.exists()) {
                        sdirectory.mkdirs();
                    }

                    // mHeading comes from server data and may contain path parts, so the resolved
                    // file must stay inside the HandBook folder; otherwise the
                    // FileNotFoundException is caught below as "File not found".
                    File outFile = new File(sdirectory, mHeading);
                    if (!isInsideDirectory(sdirectory, outFile)) {
                        throw new FileNotFoundException(mHeading);
                    }
                    mOutFile = outFile;

                    try (InputStream input = new BufferedInputStream(url.openStream());
                         OutputStream output = new FileOutputStream(outFile)) {

                        // Copies in 1 KB chunks.
                        byte data[] = new byte[1024];

                        long total = 0;

                        ProgressBar pbar = mFilePathList.get(mIndex).getpBar();

                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // total is a long, so total * 100 does not overflow on large files;
                            // for example 51200 of 204800 bytes gives 25, and the secondary bar
                            // shows 30.
                            int progress = (int) (total * 100 / lenghtOfFile);
                            // progress bar is updated directly from the download loop
                            pbar.setProgress(progress);
                            pbar.setSecondaryProgress(progress + 5);

                            output.write(data, 0, count);
                        }

                        output.flush();
                        output.close();
                        input.close();
                    }

                    // The only place that marks the download complete.
                    mExceptionString = "Download has completed";
                    mCompleted = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    mExceptionString = "File not found";
                }

            } catch (Exception e) {
                // Any other failure is only logged; mCompleted stays false, so the cleanup below
                // runs.
                e.printStackTrace();
            }
            // A partial file is deleted so the existence checks in downloadFiles and
            // displayListItem do not treat a truncated file as downloaded.
            if (!mCompleted && mOutFile != null) {
                mOutFile.delete();
            }
            // The result is not used; onPostExecute reads mCompleted instead.
            return null;

        }

        @Override
        public void onProgressUpdate(String... progress) {

        }

        @Override
        public void onPostExecute(String unused) {
            // Runs on the main thread after the background work ends. It hides the progress bar
            // and, after a completed download, swaps the placeholder for the plain icon of the
            // extension.
            FilePathModelClass fpmc = mFilePathList.get(mIndex);
            // Hidden in both outcomes.
            fpmc.getpBar().setVisibility(View.GONE);
            if (!mCompleted) {
                // The partial file was removed, so the download icon is shown again for a retry.
                fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                return;
            }
            // After this, the row's image shows the plain icon for its extension instead of the
            // blurred placeholder.
            fpmc.setDownloaded(true);
            String filepath = fpmc.getFilePath();
            Filename filename = new Filename(filepath, '/', '.');
            // Overwrites the adapter's shared extension field with this item's extension.
            extension = filename.extension();
            if (filepath != null) {
                // Clears the previous image first, so an unmatched extension ends up blank.
                fpmc.getImage().setImageResource(android.R.color.transparent);
                if (extension.equalsIgnoreCase("pdf")) {
                    fpmc.getImage().setImageResource(R.drawable.pdf_icon);
                } else if (extension.equalsIgnoreCase("epub")) {
                    fpmc.getImage().setImageResource(R.drawable.epub_icon);
                } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                    fpmc.getImage().setImageResource(R.drawable.excel_icon);
                } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                    fpmc.getImage().setImageResource(R.drawable.word_icon);
                } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                    fpmc.getImage().setImageResource(R.drawable.ppt_icon);
                } else if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4") || extension.equalsIgnoreCase("M4P") ||
                        extension.equalsIgnoreCase("M4V") ||
                        extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV") ||
                        extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG") ||
                        extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG") ||
                        extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV") ||
                        extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV") ||
                        extension.equalsIgnoreCase("3G2")) {

                    fpmc.getImage().setImageResource(R.drawable.mp4);

                } else if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") ||
                        extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("heic") ||
                        extension.equalsIgnoreCase("heif")) {


                    // Images are reloaded from the remote path, as in displayListItem.
                    Glide.with(mContext)
                            .load(filepath)
                            .into(fpmc.getImage());

                }

            }

        }
    }

    /**
     * Looks up each row's views once per inflated row and applies the font there, so binds only
     * set content. As an inner class it reads the adapter's mLatoFont.
     */
    public class DiaryViewHolder extends RecyclerView.ViewHolder {
        public TextView mDate, mSubject, mDescHeading, mDesc;
        public LinearLayout mListViewFilePath, mVideoOrImgListView;
        public RelativeLayout mDescLL;


        public DiaryViewHolder(View itemView) {
            super((itemView));
            mSubject = (TextView) itemView.findViewById(R.id.txv_subject);
            mDate = (TextView) itemView.findViewById(R.id.txv_date);
            mDescHeading = (TextView) itemView.findViewById(R.id.txv_desc_heading);
            mDesc = (TextView) itemView.findViewById(R.id.txv_desc);
            mDescLL = (RelativeLayout) itemView.findViewById(R.id.ll_desc);
            mListViewFilePath = (LinearLayout) itemView.findViewById(R.id.lst_dairy_attachments);
            mVideoOrImgListView = (LinearLayout) itemView.findViewById(R.id.lst_dairy_video_attachments);
            mSubject.setTypeface(mLatoFont, Typeface.BOLD);
            mDescHeading.setTypeface(mLatoFont);
            mDesc.setTypeface(mLatoFont);
            mDate.setTypeface(mLatoFont);
        }
    }


}
