/*
 * Checks pure rules, run under Robolectric so the Context-based history store works. ContentFilter
 * is tested for name normalization, duplicate grouping and adult detection, PixPayload for its
 * payload text, WatchHistory for its ordering and RetroUtils for platform keys. The stream helper
 * builds LiveStream objects through Gson from JSON that holds only stream_id and name.
 */
package com.lanvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.AppState;
import lib.ContentFilter;
import lib.ContentType;
import lib.PixPayload;
import lib.RetroUtils;
import lib.WatchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private static LiveStream stream(int id, String name) {
        return new com.google.gson.Gson().fromJson("{\"stream_id\":" + id + ",\"name\":\"" + name + "\"}", LiveStream.class);
    }

    @Test
    public void contentFilterNormalizesGroupsAndSpotsAdultCategories() {
        // Accents, letter case and quality suffixes such as FHD or 4K must not change the
        // normalized key, while a different city must change it.
        assertEquals(ContentFilter.normalizeName("Globo SP"), ContentFilter.normalizeName("GLÓBO sp FHD"));
        assertEquals(ContentFilter.normalizeName("Globo SP"), ContentFilter.normalizeName("Globo SP 4K"));
        assertFalse(ContentFilter.normalizeName("Globo SP").equals(ContentFilter.normalizeName("Globo RJ")));
        // Three of the four names share one key: the first of them, id 1, becomes the head and ids
        // 3 and 4 its alternatives in input order. ESPN is the second head, so two heads result.
        ArrayList<LiveStream> heads = ContentFilter.groupDuplicates(new ArrayList<>(Arrays.asList(
                stream(1, "SporTV HD"), stream(2, "ESPN"), stream(3, "SporTV FHD"), stream(4, "sportv"))));
        assertEquals(2, heads.size());
        assertEquals(1, heads.get(0).getStreamId());
        assertEquals(3, heads.get(0).getAlternativeStreams().get(0).getStreamId());
        assertEquals(2, heads.get(0).getAlternativeStreams().size());
        assertTrue(ContentFilter.isAdult("Adultos +18"));
        assertTrue(ContentFilter.isAdult("XXX"));
        assertFalse(ContentFilter.isAdult("Esportes"));
        assertFalse(ContentFilter.isAdult(null));
        assertTrue(ContentFilter.matchesName("Canais Globo", "Globo"));
    }

    @Test
    public void pixPayloadIsABrCodeWithItsCrc() {
        AppState.appName = "UniTV Pro";
        // The whole payload is compared, including its closing checksum, so any change to field
        // order, field lengths or the name from AppState.appName set above breaks this test.
        assertEquals("00020126480014br.gov.bcb.pix0126pagamentos@unitvpro.com.br520400005303986540535.005802BR5909UNITV PRO"
                + "6009SAO PAULO62070503***630449B1", PixPayload.create("pagamentos@unitvpro.com.br", "35.00"));
        // With an amount of "0", 5303986 must be followed directly by 5802BR, with no amount field
        // between them.
        assertTrue(PixPayload.create("chave", "0").contains("53039865802BR"));
    }

    @Test
    public void historyKeepsTheNewestFirstWithoutRepeats() {
        // Adding ids 1, 2 and 3 gives the list 3, 2, 1. Adding id 1 again moves it to the front
        // instead of repeating it, giving 1, 3, 2.
        for (int id = 1; id <= 3; id++) {
            WatchHistory.add(RuntimeEnvironment.getApplication(),
                    new HistoryItem(id, "Canal " + id, null, ContentType.LIVE, 0L, null, "1", 48, null));
        }
        WatchHistory.add(RuntimeEnvironment.getApplication(),
                new HistoryItem(1, "Canal 1", null, ContentType.LIVE, 0L, null, "1", 48, null));
        List<HistoryItem> items = WatchHistory.list(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList(1, 3, 2), Arrays.asList(items.get(0).getId(), items.get(1).getId(), items.get(2).getId()));
    }

    @Test
    public void retroCategoriesMapToTheFilterKeys() {
        // Display names with spaces and mixed case map to the short keys that the retro filters
        // use.
        assertEquals("snes", RetroUtils.normalizeCategory("Super Nintendo"));
        assertEquals("ps1", RetroUtils.normalizeCategory("PlayStation"));
        assertEquals("megadrive", RetroUtils.normalizeCategory("Mega Drive"));
        assertEquals("neogeo", RetroUtils.normalizeCategory("Neo Geo"));
    }
}
