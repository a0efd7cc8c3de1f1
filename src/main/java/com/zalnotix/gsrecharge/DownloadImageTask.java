/*
 * Downloads a bitmap from the URL stored as a String tag on an ImageView, shows it in that view
 * and saves a JPEG copy to external storage. doInBackground stores the view and a file name taken
 * from the URL's last path segment in fields. onPostExecute later reads both on the main thread. A
 * failed download yields null, and the view then gets a placeholder drawable instead.
 */
package com.zalnotix.gsrecharge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class DownloadImageTask extends AsyncTask<ImageView,Void,Bitmap>
{
  /**
   * Set in doInBackground and used in onPostExecute, so each instance serves one view.
   */
  ImageView imageView=null;
  String imgnm="";
  protected Bitmap doInBackground(ImageView... imageViews)
  {
    imageView = imageViews[0];
    String urldisplay=(String) imageView.getTag();
    Bitmap result=loadImageFromURL(urldisplay);

    return result;
  }


  private Bitmap loadImageFromURL(String urldisplay)
  {
    // Keeps the last path segment with its leading slash, e.g. a URL ending in /img/photo.png
    // gives /photo.png, which becomes the saved file's name.
    imgnm=urldisplay.substring(urldisplay.lastIndexOf("/"));

    System.out.println("imgurl=="+urldisplay);
    System.out.println("imgurl=="+urldisplay);
    // The decoded form is only printed; the request uses the URL as given.
    String decodefinalurl= URLDecoder.decode(urldisplay);

    System.out.println("imgurl decode=="+decodefinalurl);

    try
    {
      URL ulrn = new URL(urldisplay);
      HttpURLConnection con = (HttpURLConnection)ulrn.openConnection();
      // The nested finally blocks close the stream and then disconnect, even when decoding throws.
      // Any error, including a malformed URL, ends in a null result.
      try
      {
        con.setDoInput(true);
        con.connect();
        InputStream input = con.getInputStream();
        try
        {
          Bitmap currentbit =  BitmapFactory.decodeStream(input);

          return currentbit;
        }
        finally
        {
          input.close();
        }
      }
      finally
      {
        con.disconnect();
      }
    }
    catch(MalformedURLException me)
    {
      me.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return null;

  }


  protected void onPostExecute(Bitmap download)
  {
    if(download!=null)
    {
      int width = download.getWidth();
      int height = download.getHeight();


      System.out.println ("img size="+width+"x"+height);
      imageView.setImageBitmap(download);
      String extStoragePath="";
      FileOutputStream foutpic=null;

      if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      {
        try
        {
          // From API 30 the public Downloads folder is the base; otherwise the root of external
          // storage is used.
          if (Build.VERSION.SDK_INT >= 30) {
            File externalStoragePublicDirectory =
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS);
            extStoragePath=externalStoragePublicDirectory.toString();
          }
          else {
            extStoragePath = Environment.getExternalStorageDirectory().toString();
          }
        }
        catch(Exception ie)
        {
          ie.printStackTrace();
        }


        // mkdir creates one level only, so GSRecharge must exist before its DownloadImages child
        // is made; folders that already exist are left as they are.
        File dirImages = new File(extStoragePath +"/GSRecharge");
        dirImages.mkdir();
        dirImages = new File(extStoragePath +"/GSRecharge/DownloadImages");
        dirImages.mkdir();

        File mediaFile = new File(extStoragePath+"/GSRecharge/DownloadImages",imgnm);

        // An earlier file with the same name is deleted, so the new image replaces it.
        if (mediaFile.exists()) {
          mediaFile.delete();
        }

        try
        {
          foutpic = new FileOutputStream(mediaFile);


          int QUALITY = 90;
          // The copy is always written as JPEG at quality 90, whatever the source format or file
          // extension.
          download.compress(Bitmap.CompressFormat.JPEG, QUALITY, foutpic);

          foutpic.flush();
          foutpic.close();


        }
        catch (Exception e)
        {
          e.printStackTrace();

        }

      }
    }
    else
    {
      imageView.setImageResource(R.drawable.edtphoto);
    }



  }

}
