package com.ralvadex.dm.lib;

import android.app.Application;
import android.content.Context;

import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.sys.ConfigXmlHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The application: reads the app's configuration into AppConfig on start and holds the
 * process-wide state its users ask for.
 */
public class DmApplication extends Application {

    private static DmApplication instance;
    private static City city;

    public static DmApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static City getCity() {
        return city;
    }

    public static void setCity(City city) {
        DmApplication.city = city;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        readConfig();
    }

    // Copies the tags of res/raw/config.xml into AppConfig.
    private void readConfig() {
        try (InputStream in = getResources().openRawResource(R.raw.config)) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(new ConfigXmlHandler());
            reader.parse(new InputSource(in));
        } catch (Exception e) {
            throw new IllegalStateException("The app's configuration can't be read", e);
        }
    }
}
