/*
 * Builds a namespace-aware XmlPullParser and feeds it the body of an HTTP POST to the given url,
 * using the caller's AndroidHttpClient. Null means the parser could not be created or the request
 * or input setup failed. A non-null parser may have no input when the status is not 200 or there
 * is no entity.
 */
package com.selmetra.filmrecommend;

import android.net.http.AndroidHttpClient;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlResponseParser {
	
    public static XmlPullParser fetchXmlParser(String url, AndroidHttpClient httpClient) {
    	        
        XmlPullParserFactory factory = null;
        XmlPullParser parser = null;
        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
        } catch (XmlPullParserException e) {
            return null;
        }
        
        try {
            HttpPost request = new HttpPost(url);
            HttpResponse response = httpClient.execute(request);
            InputStream is = null;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    is = entity.getContent();
                }
            }
            
            // Without a response body the parser is returned without input
            if (is != null) {
                // A null encoding lets the parser detect it from the stream; the content stream is
                // left open here so the parser can read it after this method returns.
                parser.setInput(is, null);
            }
            
        } catch (IOException e) {
            return null;
        } catch (XmlPullParserException e) {
            return null;
        }
        
        return parser;
    	
    }
    
}
