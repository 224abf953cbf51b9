/*
 * Shows a list of announcement attachments, one row per entry, and opens, downloads or previews
 * each file. getView binds each row to one of three displays: a downloaded file shows a file-type
 * icon or a plain Picasso image; a file not yet on disk shows a blurred icon or image plus a
 * download icon. Tapping a row's image or download icon builds a local path under the storage
 * directory's "/MyClassBoard/Announcements/" folder from the URL's name and extension. If that
 * file exists it is opened, epub files through FolioReader and all others through showPdf;
 * otherwise DownloadFileAsync fetches it. The click handlers, the task and showPdf share state
 * through the selectedIndex, heading and extension fields. Each model object also holds references
 * to its row's views, which the task uses to update the row later.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.folioreader.FolioReader;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.FilePathModelClass;
import com.dalbenia.edify.utils.BlurTransformation;
import com.dalbenia.edify.utils.ConvolutionMatrix;
import com.dalbenia.edify.utils.Filename;
import com.dalbenia.edify.utils.Utility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * The warning suppression covers the deprecated AsyncTask and NetworkInfo APIs used below.
 */
@SuppressWarnings("deprecation")
public class DetailAnnouncementAdapter extends BaseAdapter {
    /**
     * Each entry's file path is a URL that drives its row; the entry also carries a downloaded
     * flag and references to the row's views.
     */
    public ArrayList<FilePathModelClass>  mFilePathList=new ArrayList<>();
    /**
     * Set by the download task to "Download has completed" on success or "File not found" on
     * FileNotFoundException; other failures leave it unchanged.
     */
    public String		mExceptionString;
    /**
     * Position of the row last tapped, parsed from the tapped view's tag. onPostExecute reads it
     * when it runs, not when its task started.
     */
    public int selectedIndex;
    public Context mContext;
    public LayoutInflater inflater;
    /**
     * Extension taken from a file URL. getView writes it for every row it binds, and the click
     * handlers write it too; the download task and showPdf append it to the saved file name.
     */
    public String extension;
    public int pos;
    /**
     * Name part of the tapped file's URL; the download task rewrites it in place to name plus "."
     * plus extension.
     */
    public String heading;
    public ConnectivityManager conMgr;
    /**
     * Most recently started download task.
     */
    public DownloadFileAsync downlaodAsynck;


    /**
     * The list is kept by reference, so later changes to the caller's list change what the adapter
     * shows.
     */
    public DetailAnnouncementAdapter(Context context, ArrayList<FilePathModelClass> mFilePathList) {
        this.mContext = context;
        this.mFilePathList=mFilePathList;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Typeface font = Typeface.createFromAsset(context.getAssets(),
                "Roboto-Regular.ttf");


    }

    @Override
    public int getCount() {
        // One row per entry in mFilePathList.
        return mFilePathList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Click listeners are attached only when a row is first inflated. They read the position from
     * the tapped view's tag, which is reset on every bind, so a recycled row's listeners act on
     * the item it currently shows.
     */
    @Override
    public View getView(final int pos, View view, final ViewGroup parent) {
        this.pos=pos;
        ViewHolder holder;
        if (null == view) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_download_option, null);
            holder.mDownloadImage=(ImageView)view.findViewById(R.id.download_image);
            holder.mImage = (ImageView) view.findViewById(R.id.detail_event_imageview_listitem);
            holder.pBar=(ProgressBar)view.findViewById(R.id.progressBar1);
            holder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag set during binding holds the position as an Integer; converting it
                    // to a string and parsing it recovers the index.
                    selectedIndex= Integer.parseInt(view.getTag().toString().trim());

                    FilePathModelClass mModelClass=mFilePathList.get(selectedIndex);
                    String imgUrl=mModelClass.getFilePath();

                    // Filename is given '/' and '.' as separators to pull the name and extension
                    // out of the URL.
                    Filename fnm = new Filename(imgUrl, '/', '.');
                    extension=fnm.extension();
                    heading=fnm.filename();

                    // Everything from the first dot onward is dropped and the extension appended;
                    // for example a name "a.b" with extension "pdf" becomes "a.pdf".
                    String headingTemp = heading;
                    if (headingTemp.contains(".")) {
                        headingTemp = headingTemp.substring(0, headingTemp.indexOf("."));
                    }
                    headingTemp = headingTemp+"." + extension;

                    // getView and the download task build the path with the same formula, so a
                    // downloaded file is found only while all three build the name identically.
                    File file = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/Announcements/" + headingTemp);

                    // A file already on disk is opened directly. Only epub goes to FolioReader;
                    // every other type, not just PDF, goes through showPdf.
                    if(file.exists()){
                        if(extension.equalsIgnoreCase("epub")){
                            FolioReader.get().openBook(file.getAbsolutePath());

                        }else {
                            showPdf();
                        }
                    }else{


                        // The download icon is swapped for the progress bar before the network
                        // check, and the swap is undone if there is no connection.
                        ProgressBar mPbar = mFilePathList.get(selectedIndex).getpBar();
                        mFilePathList.get(selectedIndex).getDownloadImage().setVisibility(View.GONE);
                        mPbar.setVisibility(View.VISIBLE);
                        conMgr = (ConnectivityManager) mContext.getSystemService
                                (Context.CONNECTIVITY_SERVICE);
                        // A download starts only when an active network exists and is both
                        // available and connected.
                        if (conMgr.getActiveNetworkInfo() != null
                                && conMgr.getActiveNetworkInfo().isAvailable()
                                && conMgr.getActiveNetworkInfo().isConnected()) {
                            downlaodAsynck = new DownloadFileAsync();
                            // The task takes only the URL; it reads the output name from the
                            // heading and extension fields set just above.
                            downlaodAsynck.execute(imgUrl);
                        } else {
                            Toast.makeText(mContext, "Check your Network Connection",
                                    Toast.LENGTH_SHORT).show();
                            mPbar.setVisibility(View.GONE);
                            mFilePathList.get(selectedIndex).getDownloadImage().setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Runs the same open-or-download steps as the image listener, so tapping either view
            // has the same effect.
            holder.mDownloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedIndex= Integer.parseInt(view.getTag().toString().trim());

                    FilePathModelClass mModelClass=mFilePathList.get(selectedIndex);
                    heading=mModelClass.getFileName();
                    String imgUrl=mModelClass.getFilePath();

                    Filename fnm = new Filename(imgUrl, '/', '.');
                    extension=fnm.extension();
                    heading=fnm.filename();

                    String headingTemp = heading;
                    if (headingTemp.contains(".")) {
                        headingTemp = headingTemp.substring(0, headingTemp.indexOf("."));
                    }
                    headingTemp = headingTemp+"." + extension;

                    File file = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/Announcements/" + headingTemp);

                    if(file.exists()){
                        if(extension.equalsIgnoreCase("epub")){
                            FolioReader.get().openBook(file.getAbsolutePath());

                        }else {
                            showPdf();
                        }
                    }else{


                        ProgressBar mPbar = mFilePathList.get(selectedIndex).getpBar();
                        mFilePathList.get(selectedIndex).getDownloadImage().setVisibility(View.GONE);
                        mPbar.setVisibility(View.VISIBLE);
                        conMgr = (ConnectivityManager) mContext.getSystemService
                                (Context.CONNECTIVITY_SERVICE);
                        if (conMgr.getActiveNetworkInfo() != null
                                && conMgr.getActiveNetworkInfo().isAvailable()
                                && conMgr.getActiveNetworkInfo().isConnected()) {
                            downlaodAsynck = new DownloadFileAsync();
                            downlaodAsynck.execute(imgUrl);
                        } else {
                            Toast.makeText(mContext, "Check your Network Connection",
                                    Toast.LENGTH_SHORT).show();
                            mPbar.setVisibility(View.GONE);
                            mFilePathList.get(selectedIndex).getDownloadImage().setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Storing the holder lets a recycled row skip inflation and view lookup.
            view.setTag(holder);

        } else  {

            holder =(ViewHolder)view.getTag();


        }


        // Positions are retagged on each bind so the listeners above resolve the current item.
        holder.mImage.setTag(pos);
        holder.mDownloadImage.setTag(pos);
        holder.pBar.setTag(pos);

        // The model keeps this row's views so the click handlers and DownloadFileAsync can change
        // the row outside getView.
        FilePathModelClass mModelClass=mFilePathList.get(pos);
        mModelClass.setpBar(holder.pBar);
        mModelClass.setDownloadImage(holder.mDownloadImage);
        mModelClass.setImage(holder.mImage);

        String imgUrl=mModelClass.getFilePath();

        Filename fnm = new Filename(imgUrl, '/', '.');
        // Overwrites the shared extension field with this row's value.
        extension=fnm.extension();


        // Three cases: already flagged as downloaded, found on disk now, or not present locally.
        if(mFilePathList.get(pos).isDownloaded()){
            holder.pBar.setVisibility(View.GONE);
            holder.mDownloadImage.setVisibility(View.GONE);
            if (imgUrl != null) {

                // Known document extensions, matched without regard to case, get a fixed drawable
                // as background; any other extension is treated as an image URL and loaded with
                // Picasso.
                if (extension.equalsIgnoreCase("pdf")) {
                    holder.mImage.setBackgroundResource(2131231575);
                } else  if (extension.equalsIgnoreCase("epub")) {
                    holder.mImage.setBackgroundResource(2131231064);
                } else  if (extension.equalsIgnoreCase("xls") ||
                        extension.equalsIgnoreCase("xlsx")) {
                    holder.mImage.setBackgroundResource(2131231070);
                } else   if (extension.equalsIgnoreCase("doc") ||
                        extension.equalsIgnoreCase("docx")) {
                    holder.mImage.setBackgroundResource(2131231032);
                } else   if (extension.equalsIgnoreCase("ppt") ||
                        extension.equalsIgnoreCase("pptx")) {
                    holder.mImage.setBackgroundResource(2131231590);
                } else {
                    // Both callbacks are empty, so a failed load leaves the view as it was.
                    Picasso.get().load(imgUrl).into(holder.mImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception ex) {
                        }
                    });
                }
            }
        }else {

            // Builds the local name with the same formula the click handlers use.
            String imgUrl1=fnm.filename();

            if (imgUrl1.contains(".")) {
                imgUrl1 = imgUrl1.substring(0, imgUrl1.indexOf("."));
            }
            String heading1 = imgUrl1+"." + extension;

            File file = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/Announcements/" + heading1);

            if(file.exists()){
                // Marking the model downloaded makes later binds of this row take the first branch
                // without checking the disk.
                mFilePathList.get(pos).setDownloaded(true);
                holder.pBar.setVisibility(View.GONE);
                holder.mDownloadImage.setVisibility(View.GONE);
                if (imgUrl != null) {

                    if (extension.equalsIgnoreCase("pdf")) {
                        holder.mImage.setBackgroundResource(2131231575);
                    } else  if (extension.equalsIgnoreCase("epub")) {
                        holder.mImage.setBackgroundResource(2131231064);
                    } else  if (extension.equalsIgnoreCase("xls") ||
                            extension.equalsIgnoreCase("xlsx")) {
                        holder.mImage.setBackgroundResource(2131231070);
                    } else   if (extension.equalsIgnoreCase("doc") ||
                            extension.equalsIgnoreCase("docx")) {
                        holder.mImage.setBackgroundResource(2131231032);
                    } else   if (extension.equalsIgnoreCase("ppt") ||
                            extension.equalsIgnoreCase("pptx")) {
                        holder.mImage.setBackgroundResource(2131231590);
                    } else {
                        Picasso.get().load(imgUrl).into(holder.mImage, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(Exception ex) {
                            }
                        });
                    }
                }
            }else {

                // Both overlays are hidden first; the download icon is shown again only when there
                // is a URL.
                holder.pBar.setVisibility(View.GONE);
                holder.mDownloadImage.setVisibility(View.GONE);
                if (imgUrl != null) {
                    holder.mDownloadImage.setVisibility(View.VISIBLE);

                    if (extension.equalsIgnoreCase("pdf")) {
                        // For files not yet downloaded, the type icon is decoded into a bitmap and
                        // blurred into the foreground image, whereas downloaded rows use the
                        // unblurred drawable as background.
                        Bitmap mBitmap = BitmapFactory.decodeResource(this.mContext.getResources(),
                                2131231575);
                        holder.mImage.setImageBitmap(applyGaussianBlur(mBitmap));
                    } else  if (extension.equalsIgnoreCase("epub")) {

                        Bitmap mBitmap = BitmapFactory.decodeResource(this.mContext.getResources(),
                                2131231064);
                        holder.mImage.setImageBitmap(applyGaussianBlur(mBitmap));
                    } else  if (extension.equalsIgnoreCase("xls") ||
                            extension.equalsIgnoreCase("xlsx")) {
                        Bitmap mBitmap = BitmapFactory.decodeResource(this.mContext.getResources(),
                                2131231070);
                        holder.mImage.setImageBitmap(applyGaussianBlur(mBitmap));
                    } else   if (extension.equalsIgnoreCase("doc") ||
                            extension.equalsIgnoreCase("docx")) {
                        Bitmap mBitmap = BitmapFactory.decodeResource(this.mContext.getResources(),
                                2131231032);
                        holder.mImage.setImageBitmap(applyGaussianBlur(mBitmap));
                    } else   if (extension.equalsIgnoreCase("ppt") ||
                            extension.equalsIgnoreCase("pptx")) {
                        Bitmap mBitmap = BitmapFactory.decodeResource(this.mContext.getResources(),
                                2131231590);
                        holder.mImage.setImageBitmap(applyGaussianBlur(mBitmap));
                    } else {

                        // Image files are previewed blurred by passing a BlurTransformation built
                        // with 20 to the Picasso request.
                        RequestCreator mRequest = Picasso.get().load(imgUrl);
                        mRequest.transform(new BlurTransformation(mContext, 20));
                        mRequest.into(holder.mImage, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(Exception ex) {
                            }
                        });

                    }
                }
            }

        }

        return view;
    }

    /**
     * Convolves the bitmap with a 3x3 kernel that weights the centre pixel 8, its four edge
     * neighbours 4 and its corners 2, so nearer pixels count more. Factor and Offset are handed to
     * ConvolutionMatrix with the kernel.
     */
    public static Bitmap applyGaussianBlur(Bitmap src) {
        double[][] GaussianBlurConfig = new double[][]{
                new double[]{2, 4, 2},
                new double[]{4, 8, 4},
                new double[]{2, 4, 2}
        };
        ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
        convMatrix.applyConfig(GaussianBlurConfig);
        convMatrix.Factor = 4 * 4 * 4;
        convMatrix.Offset = 0;
        return ConvolutionMatrix.computeConvolution3x3(src, convMatrix);
    }
    /**
     * Downloads one file into the Announcements folder on a background thread and updates the
     * progress bar of the row at selectedIndex. onPostExecute then marks the row downloaded, or
     * restores its download icon after a failure.
     */
    public class DownloadFileAsync extends AsyncTask<String, String, String> {
        /**
         * Kept so onPostExecute can delete a partly written file after a failure.
         */
        private File outFile;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... aurl) {
            int count;

            try {
                // Only the first argument is used.
                URL url = new URL(aurl[0]);

                URLConnection connexion = url.openConnection();
                connexion.connect();

                int lenghtOfFile = connexion.getContentLength();

                File file = new File(
                        Utility.getStorageDir(mContext)
                                + "/MyClassBoard/Announcements/");
                // Creates the whole folder chain when it is missing.
                if (!file.exists()) {
                    file.mkdirs();
                }

                // Rewrites heading in place: "report" with extension "pdf" becomes "report.pdf",
                // and running it again on "report.pdf" gives "report.pdf" because the part after
                // the first dot is dropped first.
                if(heading.contains(".")){
                    heading=heading.substring(0, heading.indexOf("."));
                }
                heading = heading+"." + extension;


                outFile = new File(file, heading);
                // openStream opens its own connection apart from the one above. Try-with-resources
                // closes both streams even when an exception leaves the loop.
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(outFile)) {

                // Reads and writes 1024 bytes at a time.
                byte data[] = new byte[1024];

                long total = 0;


                ProgressBar mPbar = mFilePathList.get(selectedIndex).getpBar();
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent of bytes received so far: 51200 of 204800 bytes gives 25. The
                    // secondary bar runs 5 points ahead.
                    int progress = (int) (total * 100 / lenghtOfFile);
                    mPbar.setProgress(progress);
                    mPbar.setSecondaryProgress(progress + 5);

                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                }
                // A non-null result is what onPostExecute treats as success.
                mExceptionString="Download has completed";
                return mExceptionString;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mExceptionString="File not found";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }


        @Override
        public void onProgressUpdate(String... progress) {
        }


        @Override
        public void onPostExecute(String unused) {

            // Finds the row through the current selectedIndex and hides its progress bar in both
            // outcomes.
            FilePathModelClass mModelClass=mFilePathList.get(selectedIndex);
            ProgressBar mPbar = mModelClass.getpBar();
            mPbar.setVisibility(View.GONE);
            // A null result means failure; deleting the partial file keeps later existence checks
            // from treating it as downloaded.
            if (unused == null) {
                if (outFile != null) {
                    outFile.delete();
                }
                mModelClass.getDownloadImage().setVisibility(View.VISIBLE);
                return;
            }
            // Once downloaded, the blurred foreground bitmap set by getView is cleared to
            // transparent and the same unblurred background icon used for downloaded rows is
            // applied.
            mModelClass.setDownloaded(true);
            String imgUrl=mModelClass.getFilePath();
            Filename fnm = new Filename(imgUrl, '/', '.');
            // Derives the extension again from this row's URL rather than relying on the shared
            // field.
            extension=fnm.extension();
            if (imgUrl != null) {
                mModelClass.getImage().setImageResource(android.R.color.transparent);

                if (extension.equalsIgnoreCase("pdf")) {
                    mModelClass.getImage().setBackgroundResource(2131231575);
                } else  if (extension.equalsIgnoreCase("epub")) {
                    mModelClass.getImage().setBackgroundResource(2131231064);
                } else  if (extension.equalsIgnoreCase("xls") ||
                        extension.equalsIgnoreCase("xlsx")) {
                    mModelClass.getImage().setBackgroundResource(2131231070);
                } else   if (extension.equalsIgnoreCase("doc") ||
                        extension.equalsIgnoreCase("docx")) {
                    mModelClass.getImage().setBackgroundResource(2131231032);
                } else   if (extension.equalsIgnoreCase("ppt") ||
                        extension.equalsIgnoreCase("pptx")) {
                    mModelClass.getImage().setBackgroundResource(2131231590);
                } else {
                    Picasso.get().load(imgUrl).into(mModelClass.getImage());
                }
            }


        }
    }

    /**
     * Stored as the row view's tag so recycled rows can reuse their looked-up views.
     */
    public static class ViewHolder {

        public ImageView mImage;
        public ProgressBar pBar;
        public ImageView mDownloadImage;

    }

    /**
     * Opens the saved file named from the heading and extension fields with an ACTION_VIEW intent,
     * so it depends on a click handler having set them. Any installed app that handles the MIME
     * type may open it, whatever the extension.
     */
    public void showPdf() {

        try {
            String headingTemp=heading;
            if (headingTemp.contains(".")) {
                headingTemp = headingTemp.substring(0, headingTemp.indexOf("."));
            }
            headingTemp = headingTemp+"." + extension;

            File file = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/Announcements/" + headingTemp);


            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Returns null for an extension MimeTypeMap does not know, leaving the intent with no
            // type.
            String mimetype = mimeTypeMap.getMimeTypeFromExtension(extension);
            // The file is shared through a content URI whose FileProvider authority is the package
            // name plus ".fileprovider".
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            mContext.grantUriPermission(mContext.getPackageName() + ".fileprovider", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // NEW_TASK lets the intent start from a context that may not be an Activity; the read
            // flag gives the receiving app access to the URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setDataAndType(uri, mimetype);
            // The inner catch covers a failed start, such as no app for the type, and shows two
            // toasts.
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {

                Toast.makeText(mContext, "No handler for this type of file./ No file has found", Toast.LENGTH_SHORT).show();
                Toast.makeText(mContext, "Please download the Docs supported App from Play store to view the file", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(mContext, "Please download the Docs supported App from Play store to view the file" +
                    "./ No file has found", Toast.LENGTH_SHORT).show();
        }
    }

}
