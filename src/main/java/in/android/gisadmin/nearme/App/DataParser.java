/*
 * Turns a places search response, given as JSON text, into a list of string maps, one per element
 * of its "results" array. parse reads the top-level object and hands the array to getPlaces, which
 * walks it and calls getPlace on each element. getPlace copies selected fields, plus the nested
 * geometry location, into a HashMap under fixed keys. Each stage catches and logs its own
 * exceptions, so bad input shrinks the output instead of throwing: a broken document gives an
 * empty list, and a broken element gives a partial or empty map.
 */
package in.android.gisadmin.nearme.App;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataParser {

    public List<HashMap<String, String>> parse(String jSONdata) {
        // Stays null when the text cannot be parsed or has no "results" array; getPlaces turns
        // that into an empty list.
        JSONArray jsonArray = null;
        JSONObject jsonObject;

        try {
            Log.d("Places", "parse");
            jsonObject = new JSONObject(jSONdata);
            /** Getting the array of places */
            jsonArray = jsonObject.getJSONArray("results");

        } catch (JSONException e) {

            Log.d("Places", "parse error");

            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached whether or not parsing succeeded, so callers get a list back instead of an
        // exception.
        return getPlaces(jsonArray);
    }

    private List<HashMap<String, String>> getPlaces(JSONArray jsonArray) {
        // A failed parse leaves no array; treat it as no places
        int placesCount = jsonArray == null ? 0 : jsonArray.length();
        List<HashMap<String, String>> placesList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> place = null;

        Log.d("Places", "getPlaces");

        /** Taking each place, parses and adds to list object */
        for (int i = 0; i < placesCount; i++) {
            // An element that fails is skipped and the loop moves on to the next index. This
            // includes an element that is not a JSON object and so fails the cast.
            try {
                /** Call getPlace with place JSON object to parse the place */
                place = getPlace((JSONObject) jsonArray.get(i));
                // getPlace catches everything itself, so the map it returns is added even when its
                // parsing stopped part way and left it empty.
                placesList.add(place);

                Log.d("Places", "Adding places");

            } catch (JSONException e) {
                Log.d("Places", "Error in Adding places");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return placesList;
    }

    /**
     * Parsing the Place JSON object
     */
    private HashMap<String, String> getPlace(JSONObject jPlace) {

        HashMap<String, String> place = new HashMap<String, String>();
        // Placeholder values are kept when a key is absent or holds JSON null, since isNull is
        // true in both cases.
        String placeName = "-NA-";
        String icon = "-NA-";
        String vicinity = "-NA-";
        String addresss = "-NA-";
        String phone = "-NA-";
        String website = "-NA-";
        String rating = "-NA-";
        String international_phone_number = "-NA-";
        String map_url = "-NA-";
        // opening_hours defaults to "Hits" instead of "-NA-". Latitude, longitude and reference
        // default to empty strings because the code below always overwrites them or fails.
        String opening_hours = "Hits";
        String latitude = "";
        String longitude = "";
        String reference = "";

        Log.d("getPlace", "Entered");

        try {
            if (!jPlace.isNull("icon")) {
                icon = jPlace.getString("icon");
            }

            if (!jPlace.isNull("name")) {
                placeName = jPlace.getString("name");
            }

            if (!jPlace.isNull("vicinity")) {
                vicinity = jPlace.getString("vicinity");
            }

            if (!jPlace.isNull("formatted_address")) {
                addresss = jPlace.getString("formatted_address");
            }

            if (!jPlace.isNull("formatted_phone_number")) {
                phone = jPlace.getString("formatted_phone_number");
            }

            if (!jPlace.isNull("website")) {
                website = jPlace.getString("website");
            }


            if (!jPlace.isNull("rating")) {
                rating = jPlace.getString("rating");
            }

            if (!jPlace.isNull("international_phone_number")) {
                international_phone_number = jPlace.getString("international_phone_number");
            }
            if (!jPlace.isNull("url")) {
                map_url = jPlace.getString("url");
            }

            if (!jPlace.isNull("opening_hours")) {

                // Takes the single character at index 12 of the value's string form; for a nested
                // object that is its serialized text. A value shorter than 13 characters throws
                // StringIndexOutOfBoundsException, which is caught below and also skips the
                // location lookup and every put.
                opening_hours = (jPlace.getString("opening_hours").substring(12, 13));

            }


            // Unlike the optional fields, these three lookups have no isNull guard. A missing
            // geometry, location or reference throws JSONException, so none of the puts run and an
            // empty map is returned.
            latitude = jPlace.getJSONObject("geometry").getJSONObject("location").getString("lat");
            longitude = jPlace.getJSONObject("geometry").getJSONObject("location").getString("lng");
            reference = jPlace.getString("reference");


            // Only these eight keys are stored, so the phone, website, address and URL values read
            // above do not appear in the result.
            place.put("place_name", placeName);
            place.put("icon", icon);
            place.put("vicinity", vicinity);
            place.put("lat", latitude);
            place.put("lng", longitude);
            place.put("reference", reference);
            place.put("opening_hours", opening_hours);
            place.put("rating", rating);
            Log.e("opening_hours--------", "" + opening_hours);
            Log.d("getPlace", "Putting Places");

        } catch (JSONException e) {
            Log.d("getPlace", "Error");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return place;
    }
}
