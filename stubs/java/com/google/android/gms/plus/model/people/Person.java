// Stand-in for Google Play services Plus (not the real library): a profile whose name and image print as JSON.
package com.google.android.gms.plus.model.people;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A person's id, names and image. getName() and getImage() print as JSON objects
 * ({"givenName", "familyName"} and {"url"}); the image URL ends with a size parameter.
 */
public class Person {

    private static final String IMAGE_SIZE = "?sz=50";

    private final String mId;
    private final Name mName;
    private final Image mImage;

    public Person(String id, String givenName, String familyName, String imageUrl) {
        mId = id;
        mName = new Name(givenName, familyName);
        mImage = new Image(imageUrl + IMAGE_SIZE);
    }

    public String getId() {
        return mId;
    }

    public Name getName() {
        return mName;
    }

    public String getDisplayName() {
        return (mName.getGivenName() + " " + mName.getFamilyName()).trim();
    }

    public Image getImage() {
        return mImage;
    }

    public static class Name {

        private final String mGivenName;
        private final String mFamilyName;

        Name(String givenName, String familyName) {
            mGivenName = givenName;
            mFamilyName = familyName;
        }

        public String getGivenName() {
            return mGivenName;
        }

        public String getFamilyName() {
            return mFamilyName;
        }

        @Override
        public String toString() {
            JSONObject l_json = new JSONObject();
            try {
                l_json.put("givenName", mGivenName);
                l_json.put("familyName", mFamilyName);
            } catch (JSONException e) {
                // keys are fixed and non-null
            }
            return l_json.toString();
        }
    }

    public static class Image {

        private final String mUrl;

        Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }

        @Override
        public String toString() {
            JSONObject l_json = new JSONObject();
            try {
                l_json.put("url", mUrl);
            } catch (JSONException e) {
                // the key is fixed and non-null
            }
            return l_json.toString();
        }
    }
}
