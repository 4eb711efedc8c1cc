// Stand-in for Google+ sign-in (a sign-in service: not rebuilt here): the signed-in account of the
// client, and signing it out.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Api API = new Api();
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");

    public static final class AccountApi {
        public static void clearDefaultAccount(GoogleApiClient client) {
            client.signOut();
        }
    }

    public static final class PeopleApi {
        /** The signed-in player, or null when nobody is signed in. */
        public static Person getCurrentPerson(GoogleApiClient client) {
            String id = client.getAccountId();
            return id == null ? null : new Person(id, client.getAccountImageUrl());
        }
    }
}
