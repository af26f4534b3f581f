/*
 * Shows a list of headlines fetched from the feed URL in the string resources, with an ad banner
 * targeted by the shared AdRequest. onCreate first lets First apply or collect the user's gender
 * and birth year, and when First shows its form, setup stops there. Otherwise getFeed downloads
 * and parses the feed with RSSHandler on the calling thread, and UpdateDisplay binds the result to
 * the list or shows an error toast. The refresh button repeats the fetch, the ad load and the
 * display.
 */
package com.bit.newsabout;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.bit.newsabout.mlb.R;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class RSSReaderActivity extends Activity {

    public String RSSFEEDOFCHOICE = null;
    
    private ArrayAdapter<RSSItem> adapter;
    
    private LocationManager locationManager = null;
    
    public final String tag = "RSSReader";
    
    private RSSFeed feed = null;
    private AdView adView = null;
    /**
     * Lets onResume skip the ad load on the first resume, since onCreate already did it.
     */
    private boolean isJustCreated = true;
    
    /**
     * One request object is shared: First sets gender and birthday on it, and UpdateAdds adds the
     * location before each load.
     */
    private AdRequest adRequest = new AdRequest();
    
    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
        
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        
        // When this returns false, First has put its form on screen, so the main layout, feed and
        // list setup are skipped.
        if(First.checkAndSetPreferences(this, adRequest) == false)
        { 
        	return;
        }
        
        setContentView(R.layout.main);
        
        RSSFEEDOFCHOICE = this.getString(com.bit.newsabout.mlb.R.string.feedurl);
        
        UpdateAdds();

        feed = getFeed(RSSFEEDOFCHOICE);
        
        UpdateDisplay();
        
        ImageButton btn_refresh = this.findViewById(com.bit.newsabout.mlb.R.id.button_refresh);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Toast toast = Toast.makeText(getApplicationContext(), "Refreshing...", Toast.LENGTH_LONG);
		        toast.show();

		        // Empties the list the current adapter holds before the feed is replaced; after a
		        // failed fetch there is none, and the fetch is simply tried again.
		        if (feed != null) {
		        	feed.getAllItems().clear();
		        	adapter.notifyDataSetChanged();
		        }
		        	        
		        feed = getFeed(RSSFEEDOFCHOICE);
		        UpdateAdds();
		        UpdateDisplay();

		        toast.cancel();
			}
        });
    }

    @Override
    public void onDestroy() {
      if (adView != null) {
        adView.destroy();
      }
      super.onDestroy();
    }
    
    /**
     * Returns null when the URL, connection, parser setup or parse throws anything, because the
     * feed is only taken after a full parse.
     */
    public RSSFeed getFeed(String urlToRssFeed) {
    	
    	RSSFeed feed = null;
    	
        try {
            // Setup the connection
            URL url = new URL(urlToRssFeed);
            
            // Create our factory
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            // Setup the parser
            XMLReader xmlreader = parser.getXMLReader();
            // External entities are turned off where the parser allows it; a parser that rejects
            // these features still parses.
            try {
                xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // Parser does not support these features
            }
            RSSHandler theRssHandler = new RSSHandler();
            
            // Assign our handler
            xmlreader.setContentHandler(theRssHandler);
            // Get our data via the url class
            InputStream stream = url.openStream();
            InputSource is = new InputSource(stream);
            // A source built from a bare stream has no encoding, so UTF-8 is given as the default.
            if (is.getEncoding() == null) {
            	is.setEncoding("UTF-8");
            }
            try {
            	xmlreader.parse(is);
            } finally {
            	// Closes the stream whether parsing ends normally or throws; a throw then reaches
            	// the outer catch.
            	stream.close();
            }
            
            // Get the data
            feed = theRssHandler.getFeed();
            
        } catch (Exception ee) {
          // Error downloading or reading the feed
          Log.e("RSSNA", "Error downloading or reading the feed:" + ee.getMessage());
        }
        
        return feed;
    }    
    
    private void UpdateDisplay()
    {
        ListView itemlist = findViewById(com.bit.newsabout.mlb.R.id.itemlist);
        
        if(this.feed == null)
        {
        	Toast toast = Toast.makeText(getApplicationContext(), "There was an error on receiving news. Please, try again later.", Toast.LENGTH_LONG);
        	toast.show();
        }
        else
        {	
        	// Each call builds a new adapter over the new feed's items and keeps it in the field
        	// that the refresh handler notifies.
        	adapter = new NewsListAdapter(this, feed.getAllItems());
            itemlist.setAdapter(adapter);
            
            itemlist.setSelection(0);
        }
    }

    private void UpdateAdds()
    {   	
    	adView = this.findViewById(com.bit.newsabout.mlb.R.id.adView1);
    	
    	if (adView != null) {
    		// The last network-provider fix is attached to the request before each load, and no
    		// load happens when the current layout has no ad view.
    		adRequest.setLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));

    		adView.loadAd(adRequest);

    	}
    }
    
    @Override
    protected void onResume() {
      super.onResume();
      if (!isJustCreated) {
    	  UpdateAdds();
      }
      isJustCreated = false;
    }

    @Override
    protected void onPause() {
      super.onPause();
    }       
}
