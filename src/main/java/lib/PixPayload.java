/*
 * Builds a Pix payment text from fields written as id, two-digit length and value, and ends it
 * with a CRC-16 check code.
 */
package lib;

import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Locale;

public final class PixPayload {
    private PixPayload() {
    }

    private static String field(String id, String value) {
        // For example, field("53", "986") gives "5303986".
        return id + String.format(Locale.ROOT, "%02d", value.length()) + value;
    }

    public static String create(String pixKey, String value) {
        StringBuilder text = new StringBuilder()
                .append(field("00", "01"))
                .append(field("26", field("00", "br.gov.bcb.pix") + field("01", pixKey == null ? "" : pixKey.trim())))
                .append(field("52", "0000"))
                .append(field("53", "986"));
        // A null or unparsable value leaves amount at 0, and an amount of 0 or less omits field
        // 54. Commas are read as decimal points, so "10,5" becomes "10.50".
        double amount = 0.0;
        try {
            amount = Double.parseDouble(value.trim().replace(',', '.'));
        } catch (RuntimeException e) {
            amount = 0.0;
        }
        if (amount > 0.0) {
            text.append(field("54", String.format(Locale.ROOT, "%.2f", amount)));
        }
        // The app name is decomposed and stripped to printable ASCII, so accents drop out and
        // "São" becomes "SAO". An empty result becomes RECEBEDOR, and names longer than 25
        // characters are cut.
        String name = AppState.appName == null ? "" : Normalizer.normalize(AppState.appName, Normalizer.Form.NFD)
                .replaceAll("[^\\x20-\\x7E]", "").trim().toUpperCase(Locale.ROOT);
        if (name.isEmpty()) {
            name = "RECEBEDOR";
        }
        text.append(field("58", "BR"))
                .append(field("59", name.length() > 25 ? name.substring(0, 25).trim() : name))
                .append(field("60", "SAO PAULO"))
                .append(field("62", field("05", "***")))
                .append("6304");
        // The CRC covers all the text, including "6304", which is the id and length of the CRC
        // field itself. It uses polynomial 0x1021 and starts at 0xFFFF, and the result is appended
        // as four uppercase hex digits.
        int crc = 0xFFFF;
        for (byte b : text.toString().getBytes(StandardCharsets.UTF_8)) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return text.append(String.format(Locale.ROOT, "%04X", crc)).toString();
    }
}
