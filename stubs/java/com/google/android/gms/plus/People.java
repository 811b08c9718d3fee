// Stand-in for Google Play services Plus (not the real library): the profile of the signed-in account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.plus.model.people.Person;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Builds the signed-in person from the connected account (see GoogleApiClient.ACCOUNT_PROPERTY)
 * and the optional system properties below. Without them the id is derived from the e-mail,
 * the given name is the part of the e-mail before '@' and the family name and image are empty.
 */
public final class People {

    public static final String ID_PROPERTY = "stub.google.id";
    public static final String GIVEN_NAME_PROPERTY = "stub.google.givenName";
    public static final String FAMILY_NAME_PROPERTY = "stub.google.familyName";
    public static final String IMAGE_URL_PROPERTY = "stub.google.imageUrl";

    /**
     * The people visible to the account; the stand-in knows of none.
     */
    public static final class LoadPeopleResult {
    }

    People() {
    }

    /**
     * The signed-in person, or null when the client is not connected.
     */
    public Person getCurrentPerson(GoogleApiClient client) {
        String l_account = client.getAccountName();
        if (l_account == null) {
            return null;
        }
        String l_id = System.getProperty(ID_PROPERTY,
                UUID.nameUUIDFromBytes(l_account.getBytes(Charset.forName("UTF-8"))).toString());
        int l_at = l_account.indexOf('@');
        String l_given = System.getProperty(GIVEN_NAME_PROPERTY, l_at > 0 ? l_account.substring(0, l_at) : l_account);
        String l_family = System.getProperty(FAMILY_NAME_PROPERTY, "");
        String l_image = System.getProperty(IMAGE_URL_PROPERTY, "");
        return new Person(l_id, l_given, l_family, l_image);
    }

    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
        return new PendingResult<LoadPeopleResult>(new LoadPeopleResult());
    }
}
