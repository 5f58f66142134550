/*
 * Turns a byte count into a short display number, a localized unit label and the two joined by a
 * space. It divides by 1024 at each step while the value exceeds 900.
 */
package app.cleaner.core;

import com.alasa.cn.R;
import com.valravan.cn.WifiApplication;

public class FileSize {
    public String number;
    public String unit;
    public String text;

    public FileSize(long size) {
        float amount = size;
        int nameId = R.string.byteShort;
        // Each step divides again only while the value is still above 900. For example, 1,500,000
        // bytes gives 1464.8 KB, then about 1.43 MB.
        if (amount > 900) {
            amount = amount / 1024;
            nameId = R.string.kilobyteShort;
        }
        if (amount > 900) {
            amount = amount / 1024;
            nameId = R.string.megabyteShort;
        }
        if (amount > 900) {
            amount = amount / 1024;
            nameId = R.string.gigabyteShort;
        }
        if (amount > 900) {
            amount = amount / 1024;
            nameId = R.string.terabyteShort;
        }
        if (amount > 900) {
            amount = amount / 1024;
            nameId = R.string.petabyteShort;
        }

        number = "0";
        // Values below 10 show two decimals and values below 100 show one; larger values show the
        // truncated integer part. String.format here uses the default locale.
        if (amount < 10) {
            number = String.format("%.2f", amount);
        } else if (amount < 100) {
            number = String.format("%.1f", amount);
        } else {
            number = String.valueOf((int) amount);
        }
        unit = WifiApplication.getContext().getString(nameId);
        text = number + " " + unit;
    }
}
