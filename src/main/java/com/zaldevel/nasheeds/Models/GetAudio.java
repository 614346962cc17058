/*
 * Holds one audio-list answer. Gson fills the private fields by reflection from JSON keys of the
 * same names, so renaming a field breaks the mapping, and the getters only read the fields back.
 * Session also saves and restores lists of Audio with Gson, so these field names are also the keys
 * of the saved JSON.
 */
package com.zaldevel.nasheeds.Models;

import java.util.List;

/**
 * The answer of getAudioArabic, getAudioEnglish and getAudioUrdu: {"data": {"audio": [...]}}.
 */
public class GetAudio {
    /**
     * Null when the answer has no "data" key. The tests' "{}" body gives exactly that.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Audio> audio;

        public List<Audio> getAudio() {
            return audio;
        }

        public static class Audio {
            private String vTitle;
            private String vFile;
            private String tDuration; // "HH:mm:ss"
            private String createdAt; // like "2021-03-05T10:20:30.000Z"
            /**
             * A string, not a number, so the count is shown as sent.
             */
            private String iView;
            private Category category;

            public String getvTitle() {
                return vTitle;
            }

            public String getvFile() {
                return vFile;
            }

            public String gettDuration() {
                return tDuration;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getiView() {
                return iView;
            }

            public Category getCategory() {
                return category;
            }

            public static class Category {
                private String eType;

                public String geteType() {
                    return eType;
                }
            }
        }
    }
}
