/*
 * Stand-in for CountryCodePicker (com.hbb20.CountryCodePicker), whose served releases are built
 * on AndroidX: a spinner of the countries libphonenumber knows, by their names in the device's
 * language with their dialling codes, sorted by name. It starts on the device's country.
 */
package com.hbb20;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends Spinner {

    private final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
    private final List<String> regions = new ArrayList<>();

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        regions.addAll(phoneNumberUtil.getSupportedRegions());
        Collator collator = Collator.getInstance();
        Collections.sort(regions, (a, b) -> collator.compare(nameOf(a), nameOf(b)));

        List<String> labels = new ArrayList<>();
        for (String region : regions) {
            labels.add(nameOf(region) + " (+" + phoneNumberUtil.getCountryCodeForRegion(region) + ")");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);

        int start = regions.indexOf(deviceCountry(context));
        if (start >= 0) {
            setSelection(start);
        }
    }

    /** The selected country's dialling code without "+", e.g. "44". */
    public String getSelectedCountryCode() {
        return String.valueOf(phoneNumberUtil.getCountryCodeForRegion(selectedRegion()));
    }

    public String getSelectedCountryName() {
        return nameOf(selectedRegion());
    }

    private String selectedRegion() {
        return regions.get(getSelectedItemPosition());
    }

    private static String nameOf(String region) {
        return new Locale("", region).getDisplayCountry();
    }

    /** The network's country, else the SIM's, else the default locale's, as an upper-case code. */
    private static String deviceCountry(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = telephony.getNetworkCountryIso();
        if (TextUtils.isEmpty(iso)) {
            iso = telephony.getSimCountryIso();
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return iso.toUpperCase(Locale.ROOT);
    }
}
