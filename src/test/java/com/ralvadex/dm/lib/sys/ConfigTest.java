/*
 * Tests AppConfig as it is filled from the shipped config when the app starts, and the rules of
 * ConfigXmlHandler, which a SAX reader feeds with XML strings. The parse tests overwrite
 * AppConfig's public static fields. So every non-final static is copied by reflection before each
 * test and written back after it, even when the test fails.
 */
package com.ralvadex.dm.lib.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.ralvadex.dm.lib.DmApplication;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** The app's configuration: res/raw/config.xml read on start, and the handler's rules. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private final Map<Field, Object> saved = new HashMap<>();

    /** The parse tests change AppConfig's static fields: later tests get them back as configured. */
    @Before
    public void saveConfig() throws IllegalAccessException {
        for (Field field : AppConfig.class.getFields()) {
            // Final statics are skipped: Field.set on a static final field throws
            // IllegalAccessException, and such a value cannot have changed anyway.
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                saved.put(field, field.get(null));
            }
        }
    }

    @After
    public void restoreConfig() throws IllegalAccessException {
        for (Map.Entry<Field, Object> entry : saved.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
    }

    private static void parse(String xml, boolean namespaceAware) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(namespaceAware);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(new ConfigXmlHandler());
        reader.parse(new InputSource(new StringReader(xml)));
    }

    @Test
    public void applicationReadsShippedConfigOnStart() {
        // The test application is DmApplication (from the manifest), which read res/raw/config.xml.
        assertEquals("com.ralvadex.dm.kmr", AppConfig.packageName);
        assertTrue(AppConfig.kmr);
        assertEquals("dealer-app", new String(Base64.decode(AppConfig.apiKey, Base64.DEFAULT)));
    }

    @Test
    public void tagsAreTypedAndLastOneWins() throws Exception {
        // Traced: API_URL and api_url set the same field, so tag names match regardless of case,
        // and the later host:2 wins. TRUE counts as true, but yes does not. cache_expiration 2 is
        // read as minutes, 2 × 60 × 1000 = 120000 ms. unknown_tag is ignored without an error.
        parse("<config><API_URL> host:1 </API_URL><api_url>host:2</api_url>"
                + "<is_mono_dealer>TRUE</is_mono_dealer><fines>yes</fines>"
                + "<cache_expiration>2</cache_expiration><news_per_page>7</news_per_page>"
                + "<unknown_tag>x</unknown_tag></config>", true);
        assertEquals("host:2", AppConfig.apiUrl);
        assertTrue(AppConfig.isMonoDealer);
        assertFalse(AppConfig.fines);
        assertEquals(2 * 60 * 1000L, AppConfig.cacheExpiration);
        assertEquals(7, AppConfig.newsPerPage);
    }

    @Test(expected = NumberFormatException.class)
    public void badNumberStopsTheParseAfterEarlierTags() throws Exception {
        try {
            parse("<config><api_ver>9</api_ver><news_per_page>many</news_per_page></config>", true);
        } finally {
            // Runs while the NumberFormatException is in flight. api_ver, parsed before the bad
            // number, is already stored, and the exception still reaches the expected clause.
            assertEquals("9", AppConfig.apiVersion);
        }
    }

    @Test
    public void trusAllTurnsOffTheClientsCertificateChecks() throws Exception {
        Field client = DmApplication.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        // DmApplication's private httpClient is cleared before each getHttpClient call, so each
        // check sees a client made under the config of that moment. It is cleared again at the end
        // so later tests don't get the permissive one.
        client.set(null, null);
        assertNull(DmApplication.getHttpClient().getHostnameVerifier());
        client.set(null, null);
        parse("<config><trus_all>true</trus_all></config>", true);
        try {
            assertTrue(DmApplication.getHttpClient().getHostnameVerifier().verify("other.host", null));
        } finally {
            client.set(null, null);
        }
    }
}
