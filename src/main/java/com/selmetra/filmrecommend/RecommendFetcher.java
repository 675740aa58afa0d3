/*
 * Downloads the recommendation XML through the inherited fetchXmlParser and turns film elements
 * into FilmEntry objects. A "list" start tag creates a new entry, and each "film" tag fills that
 * entry and appends it. The method returns null when no parser could be obtained. On a parse or IO
 * error it returns the entries read so far. The HTTP client is closed on every path.
 */
package com.selmetra.filmrecommend;

import android.net.http.AndroidHttpClient;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RecommendFetcher extends XmlResponseParser {
	public static ArrayList fetchRecommendations() {
		 ArrayList films = new ArrayList();
		 FilmEntry film = null;
		 String url="http://api.example/zbinterfaceapprecommend.php"; 
		 AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");
		 XmlPullParser xmlParser = fetchXmlParser(url, httpClient);
		 if (xmlParser != null) {
				try {
				    int eventType = xmlParser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						 if (eventType == XmlPullParser.START_TAG) {
						  String tagName = xmlParser.getName();
						  if (tagName.equals("list")) {
						      film = new FilmEntry();
						   }else if(tagName.equals("film")) {
						         // Attributes are read without a namespace; a missing attribute
						         // leaves that field null.
						         film.title=xmlParser.getAttributeValue(null, "title");
						         film.packageName=xmlParser.getAttributeValue(null, "content");
						         film.downloadUrl=xmlParser.getAttributeValue(null, "url");
						         film.imageUrl=xmlParser.getAttributeValue(null, "img");
						         // Every "film" tag fills and appends whichever entry the most
						         // recent "list" tag created.
						         films.add(film);
						    } 
						} 
						eventType = xmlParser.next();
					}
				} catch (XmlPullParserException e1) {
						e1.printStackTrace();
				} catch (IOException e) {
						e.printStackTrace();
				} finally {
						if (httpClient != null) {
							httpClient.close();
						}
					}
			} else {
				// No parser: the client is closed and null is returned, which RecommendLoadTask
				// treats the same as an empty list.
				httpClient.close();
				return null;
			}
			return films;
		}

	
}
