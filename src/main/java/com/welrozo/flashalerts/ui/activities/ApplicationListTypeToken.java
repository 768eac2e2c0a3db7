/*
 * Carries the generic type ArrayList<SelectedApp> so Gson can read the apps_list2 JSON back into
 * that list type.
 */
package com.welrozo.flashalerts.ui.activities;

import com.google.gson.reflect.TypeToken;

import t6.SelectedApp;

import java.util.ArrayList;

public final class ApplicationListTypeToken extends TypeToken<ArrayList<SelectedApp>> {}
