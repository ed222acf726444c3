/*
 * Turns CMP consent data into a SomaGdprData that records, for every PiiParam, whether that
 * parameter may be used. Each entry is decided by the GDPR subject state and the consent string.
 * For a full consent string it also depends on vendor bit 82 and on the purpose bits the parameter
 * lists. isConsentBitSet reads one 1-based position of a string made of '0' and '1' characters.
 */
package com.smaato.sdk.core.gdpr;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.collections.Lists;

import java.util.EnumMap;
import java.util.Map;

public final class SomaGdprUtils {

    @NonNull
    public final SomaGdprData createSomaGdprData(@NonNull CmpData cmpData) {
        Objects.requireNonNull(cmpData, "cmpData must not be null for SomaGdprData::from");

        final SubjectToGdpr subjectToGdpr = cmpData.getSubjectToGdpr();
        final String consent = cmpData.getConsentString();

        // Every PiiParam constant gets an entry below, so lookups in the finished map never miss.
        final Map<PiiParam, Boolean> allowedPii = new EnumMap<>(PiiParam.class);
        for (PiiParam piiParam : PiiParam.values()) {
            final boolean isAllowed;
            switch (cmpData.getSubjectToGdpr()) {
                case CMP_GDPR_DISABLED:
                    isAllowed = true;
                    break;
                case CMP_GDPR_ENABLED:
                    final String consentString = cmpData.getConsentString();
                    // An empty or "0" consent string blocks every parameter, while "1" allows all
                    // of them except GPS.
                    if (consentString.isEmpty() || consentString.equals("0")) {
                        isAllowed = false;
                    } else if (consentString.equals("1")) {
                        isAllowed = piiParam != PiiParam.GPS;
                    } else {
                        // Check purposes and vendor 82
                        final String purposesString = cmpData.getPurposesString();
                        // A purposes string holding any character other than 0 or 1 allows the
                        // parameter, while an empty one falls through to the vendor checks.
                        if (!purposesString.isEmpty() && !purposesString.matches("[01]+")) {
                            // illegal string of purposes
                            isAllowed = true;
                        } else {
                            final String vendorsString = cmpData.getVendorsString();
                            // Note: we check purposes before we know the validity of vendors
                            if (!vendorsString.isEmpty() && !vendorsString.matches("[01]+")) {
                                isAllowed = true;
                            } else if (!isConsentBitSet(cmpData.getVendorsString(), 82)) {
                                // Vendor 82 must be set; for example, vendors "0101" has length 4,
                                // which is less than 82, so the bit is out of bounds and the
                                // parameter is blocked.
                                isAllowed = false;
                            } else {
                                // Each purpose listed on the parameter must have its bit set in
                                // the purposes string.
                                isAllowed = Lists.all(piiParam.purposes,
                                        (purpose) -> isPurposeAllowed(cmpData, purpose));
                            }
                        }
                    }
                    break;
                default:
                    final String consentString2 = cmpData.getConsentString();
                    // For any other subject state, only an explicit "0", or "1" for GPS, blocks
                    // the parameter; an empty consent string allows it.
                    if (!consentString2.isEmpty() && (consentString2.equals("0") || (consentString2.equals("1") && (piiParam == PiiParam.GPS)))) {
                        isAllowed = false;
                    } else {
                        isAllowed = true;
                    }
            }

            allowedPii.put(piiParam, isAllowed);
        }

        return new SomaGdprData(subjectToGdpr, consent, allowedPii);
    }

    private boolean isPurposeAllowed(CmpData cmpData, CmpPurpose cmpPurpose) {
        return isConsentBitSet(cmpData.getPurposesString(), cmpPurpose.id);
    }

    @VisibleForTesting
    private static boolean isConsentBitSet(@NonNull String purposesOrVendorsString, int purposeOrVendorId) {
        // Ids are 1-based, so id 3 reads charAt(2) and in "0010" it is set; id 0, a negative id,
        // or an id past the length gives false instead of throwing.
        final boolean isInBounds = purposeOrVendorId <= purposesOrVendorsString.length() && purposeOrVendorId > 0;
        return isInBounds && '1' == purposesOrVendorsString.charAt(purposeOrVendorId - 1);
    }
}
