/*
 * Holds one withdrawal method as decoded by Gson from server JSON, with each field bound to the
 * key in its SerializedName. calculateFee turns the numeric withdrawalId into a WithdrawalType
 * through a static id map. It then picks the fee rule for that type: a rounded-up percentage for
 * ids 6 to 8, a clamped one-per-mille fee for ids 9 and 10, and zero for the rest. The list view
 * model uses the same enum lookup to choose which screen a method opens.
 */
package com.ta.ak.caltario.activity.withdrawalmethod.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class WithdrawalMethod {

    @Expose
    @SerializedName("banner")
    private String banner;
    @Expose
    @SerializedName("bannerimage")
    private String bannerImage;
    @Expose
    @SerializedName("countryid")
    private String countryId;
    @Expose
    @SerializedName("discription")
    private String description;
    @Expose
    @SerializedName("isinstant")
    private String instant;
    @Expose
    @SerializedName("logo")
    private String logo;
    @Expose
    @SerializedName("specialinstruction")
    private String specialInstruction;
    @Expose
    @SerializedName("withdrawalid")
    private Integer withdrawalId;
    @Expose
    @SerializedName("withdrawalname")
    private String withdrawalName;

    public String getBanner() {
        return banner;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getDescription() {
        return description;
    }

    // Fee depends on the withdrawal type; bank and post transfers are clamped to a minimum and maximum.
    public int calculateFee(int amount) {
        // withdrawalId must be non-null and one of the enum ids: it is unboxed for fromId, and an
        // unknown id returns null, which makes the switch throw NullPointerException.
        WithdrawalType type = WithdrawalType.fromId(getWithdrawalId());
        // Types 1 to 5, 11, 12 and 13 (through default) charge nothing and reach the final return
        // of 0.
        switch (type) {
            case FREE_CREDIT:
                break;
            case BANK_TRANSFER:
                break;
            case WESTERN_UNION:
                break;
            case BANK_ATM:
                break;
            case CALTARIO_PAY_SHIP:
                break;
            case VODAFONE_CASH:
            case ORANGE_MONEY:
            case ETISALAT_MONEY: {
                // One percent, rounded up to a whole unit: for 250, 1% is 2.5, which becomes 3,
                // while an exact multiple of one hundred gives exactly one percent.
                return (int) Math.ceil(amount / 100.0);
            }
            case NATIONAL_BANK_OF_EGYPT: {
                // One tenth of a percent, rounded to nearest, then held between 7 and 250: 5000
                // gives 5 and becomes 7, 100000 gives 100, and 300000 gives 300 and becomes 250.
                int fee = Math.round((amount * 0.1f / 100));
                if (fee < 7) {
                    return 7;
                } else if (fee > 250) {
                    return 250;
                } else return Math.round(fee);
            }
            case EGYPTIAN_POST: {
                // Same rate with a cap of 400: 500000 gives 500 and becomes 400, while 74500 gives
                // 74.5, which rounds to 75.
                int fee = Math.round((amount * 0.1f / 100));
                if (fee < 7) {
                    return 7;
                } else if (fee > 400) {
                    return 400;
                } else return Math.round(fee);
            }
            case KSA_POST:
                break;
            case STC_PAY:
                break;
            default:
                break;
        }

        return 0;
    }

    public String getInstant() {
        return instant;
    }

    public String getLogo() {
        return logo;
    }

    public String getSpecialInstruction() {
        return specialInstruction;
    }

    public Integer getWithdrawalId() {
        return withdrawalId;
    }

    public String getWithdrawalName() {
        return withdrawalName;
    }

    public enum WithdrawalType {
        FREE_CREDIT(1),
        BANK_TRANSFER(2),
        WESTERN_UNION(3),
        BANK_ATM(4),
        CALTARIO_PAY_SHIP(5),
        VODAFONE_CASH(6),
        ORANGE_MONEY(7),
        ETISALAT_MONEY(8),
        NATIONAL_BANK_OF_EGYPT(9),
        EGYPTIAN_POST(10),
        KSA_POST(11),
        STC_PAY(12),
        FREE_CREDIT_SAR(13);

        private final Integer id;
        /**
         * Raw map keyed by the boxed id; the static block below runs after every constant exists,
         * and fromId's int argument is boxed to match those keys.
         */
        private static Map idToType = new HashMap<>();

        static {
            for (WithdrawalType type : WithdrawalType.values()) {
                idToType.put(type.id, type);
            }
        }

        WithdrawalType(Integer id) {
            this.id = id;
        }

        /**
         * Returns null for an id with no constant, so callers must check the result before
         * switching on it.
         */
        public static WithdrawalType fromId(int id) {
            return (WithdrawalType) idToType.get(id);
        }
    }
}
