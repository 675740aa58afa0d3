/*
 * Checks a remote XML description for a newer version and, if one is found, posts CHECK_SUCCESSFUL
 * to its handler so UpdateHandler can show the notice. checkUpdate drives this synchronously, with
 * isUpdateAvailable fetching and parsing the document. The package-visible fields (updateInfo,
 * downloadDir, progress, progressDialog, downloadCancelled) are shared with the click listeners,
 * DownloadThread and UpdateHandler. The preferences "update" and "version" decide which version a
 * server release must beat.
 */
package com.selmetra.filmrecommend;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.util.Log;

import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public final class UpdateChecker {

	static final int CHECK_SUCCESSFUL = 3;
	
	Context context;
	SharedPreferences prefs;
	
    HashMap updateInfo;
    
    int progress;
    
    Dialog progressDialog;

    String downloadDir;
    
    private int serverVersion;
    
    private int currentVersion;
    
    boolean downloadCancelled = false;
    
    /**
     * The default Handler constructor binds to the Looper of the thread creating this object, so
     * messages sent by DownloadThread are handled on that thread.
     */
    Handler handler = new UpdateHandler(this);
    
    public UpdateChecker(Context context) {
    	this.context = context;
    	prefs = this.context.getSharedPreferences("alilive", Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when the fixed package name is not installed, so any positive server version
     * counts as newer.
     */
    private static int getVersionCode(Context context)
    {
        int versionCode = 0;
        try {
        	PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.selmetra.mztj", 0);
            versionCode = packageInfo.versionCode;                    
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    
    /**
     * Runs chmod 755 as a child process and returns true only if it exits with status 0; any
     * exception gives false.
     */
    public static boolean makeExecutable(String file) {
        try {
           String[] command = { "chmod", "755", file };
           Runtime runtime = Runtime.getRuntime();
           Process proc = runtime.exec(command);
           if (proc.waitFor() == 0) {
              return true;
           }
        } catch (Exception e) {
           e.printStackTrace();
        }

        return false;
     }
    
	private boolean isUpdateAvailable() {
		Log.w("isUpdate", "isUpdate");
		
		currentVersion = getVersionCode(context);
		
		try {
			new ServiceRet();
			
			InputStream inStream = HttpUtil.openStream("http://update.example/zbinterfaceonlineupdate.php?typenumber=199");
			HashMap map = new HashMap();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Never resolve external entities from the downloaded document
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = builder.parse(inStream);
			Element root = doc.getDocumentElement();
			NodeList items = root.getElementsByTagName("data");
			// The versioncode, name and url children of each data element go into the map, and a
			// later data element overwrites earlier values. An empty child makes getFirstChild()
			// null; the resulting exception is caught, and updateInfo keeps its previous value.
			for(int i=0;i<items.getLength();i++){
				Element dataNode = (Element) items.item(i);
				NodeList childNodes = dataNode.getChildNodes();
				for(int j=0;j<childNodes.getLength();j++){
					Node node = childNodes.item(j);
					if(node.getNodeType() == Node.ELEMENT_NODE){
						Element childNode = (Element) node;
						if ("versioncode".equals(childNode.getNodeName())) {
							map.put("versioncode", childNode.getFirstChild().getNodeValue());
						} else if ("name".equals(childNode.getNodeName())) {
							map.put("name", childNode.getFirstChild().getNodeValue());
						} else if ("url".equals(childNode.getNodeName())) {
							map.put("url", childNode.getFirstChild().getNodeValue());
						}
					}
				}
			}
			
			updateInfo = map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
			
		if(updateInfo != null) {
			if(updateInfo.get("versioncode") != null) {
				try {
					// A missing or non-numeric versioncode becomes 0, which never beats a
					// non-negative installed version.
					serverVersion = Integer.valueOf(((String) updateInfo.get("versioncode")).trim());
				} catch (NumberFormatException e) {
					serverVersion = 0;
				}
			} else {
				serverVersion = 0;
			}
			String update = prefs.getString("update", "no");
			int version = prefs.getInt("version", 0);
			
			Log.w("serviceCode", serverVersion + "");
			Log.w("versionCode", currentVersion + "");
			// With "no", only the installed version matters. With "yes", the server must also
			// exceed the stored version: for example, with stored 5 and installed 4, server 6
			// gives true but server 5 gives false. Any other value yields false.
			if(update.equals("no")) {
				if(serverVersion > currentVersion) {
					return true;
				} else {
					return false;
				}
				
			} else if(update.equals("yes")) {
				if(serverVersion > version && serverVersion > currentVersion) {
					return true;
				}
			}
			
		}
		
		return false;
	}
    
	
	
    public final boolean checkUpdate() {
    	Log.w("checkUpdate", "checkUpdate");
    	    	
    	
    	if (isUpdateAvailable()) {
    		Log.w("checkUpdate", "yes");
    		handler.sendEmptyMessage(CHECK_SUCCESSFUL);
    	}
        
    	Log.w("checkUpdate", "no");
    	
        // Returns true whether or not an update was found; the result is signalled only through
        // the handler.
        return true;
    }
    
}
