/*
 * Lets the user pick the text-to-speech language used for announcements from the engine languages
 * installed on the device, and saves the choice in the "SpeakCallerName" preferences. Creating the
 * activity starts a TextToSpeech engine. Its onInit callback walks the device locales, keeps those
 * the engine reports as available whose display name matches one of a fixed set of three-letter
 * codes, and fills the list. Tapping a row stops the SMS and call services and passes the row text
 * to choose, which saves the matching codes and label and speaks a confirmation in the new voice;
 * the row position is then stored. The engine is stopped and shut down in onDestroy, and a native
 * ad view is shown or hidden according to AppUtils.
 */
package com.norretro.caller.name.and.sms.annoucne;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norretro.caller.name.and.sms.annoucne.services.CallServices;
import com.norretro.caller.name.and.sms.annoucne.services.SMSServices;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import common.Moreapp.adapter.config.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own TextToSpeech init listener and list click listener, so engine start-up and row
 * taps both come back to this activity.
 */
public class SelectLanguage extends AppCompatActivity implements
        TextToSpeech.OnInitListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Filled only once onInit runs, so it stays empty until the speech engine has bound.
     */
    ListView language_listview;
    /**
     * Shows the label of the saved language; onItemClick replaces it at once with the tapped row
     * text.
     */
    TextView language_textview;
  
    /**
     * Private preferences file that holds the keys lang, key1, key2, rate, spiner and first_time.
     */
    private SharedPreferences sharedPref;
    /**
     * A fresh editor is taken from sharedPref before each group of writes and committed at the end
     * of that group.
     */
    private SharedPreferences.Editor prefEditor;
    /**
     * Gets the same entries as mylist in onInit.
     */
    private ArrayList<String> _categories = new ArrayList<String>();
    /**
     * Created in onCreate and released in onDestroy; choose uses it to switch voice and speak.
     */
    TextToSpeech tts;



    /**
     * Backs the list adapter, so its order is the order in which onInit accepts locales.
     */
    ArrayList<String> mylist=new ArrayList<String>();

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_select_language);

    ads_initilization();
    actionbarInit();
	// Passing this as the listener makes the engine call onInit later; onInit writes into
	// language_listview, which is assigned on the next line.
	tts = new TextToSpeech(this, this);
    language_listview=(ListView) findViewById(R.id.language_listview);
    // Must be set before any tap, because onItemClick and choose read and write through it.
    sharedPref = getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);
    language_textview=(TextView)findViewById(R.id.language_textview);
	
    language_listview.setOnItemClickListener(this);
    // Falls back to "English" when no language has been saved yet.
    language_textview.setText(sharedPref.getString("lang","English"));
}
    private void actionbarInit() {

        try {

            // Wraps the localized title in an HTML font tag to make it white; any failure, such as
            // a missing action bar, is swallowed and the default title stays.
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.select_lang) + "</font>"));
        } catch (Exception e) {

        }
    }

@SuppressWarnings("deprecation")
public void onInit(int status) {
    // Holds the display name of the most recent locale that passed the availability test, and is
    // used to skip the next locale of the same language.
    String check = "";
    Locale[] locales = Locale.getAvailableLocales();
    ArrayList<String> localcountries = new ArrayList<String>();
// Only languages whose display name matches one of these codes reach the list. Both this loop and
// choose build names with getDisplayLanguage in the device's default locale, so a row label
// matches the test in choose for the same code.
String[] languages = new String[]{"eng", "ara", "bel", "ben", "bul",
        "zho", "hrv", "nld", "afr", "fil", "fra", "kat", "deu", "ell",
        "heb", "hin", "ita", "gle", "jpn", "kor", "lit", "mkd",
        "msa", "mya", "nep", "nob", "fas", "pol", "por", "rus", "spa",
        "sin", "slk", "slv", "swa", "tha", "tur", "urd", "vie" };
    // List the display names of installed TTS languages that are in the supported set
    for (Locale l : locales) {
   // The result is compared for equality, so only locales the engine reports as LANG_AVAILABLE
   // pass; country-level results such as LANG_COUNTRY_AVAILABLE do not. The try is per locale, so
   // an exception from one locale skips just that one.
   try{ if (tts.isLanguageAvailable(l) == TextToSpeech.LANG_AVAILABLE) {
            // This compares only against the last name kept. Duplicates are therefore dropped only
            // when locales of one language come one after another; if that language reappears
            // after another one, it is added again.
            if (!check.contains(l.getDisplayLanguage())) {
                // check is updated before the supported-set test, so a language that fails that
                // test still becomes the one the next locale is compared with.
                check = l.getDisplayLanguage();


                // Each code whose display name is contained in check adds the name once more, so a
                // name that contains two code names would be added twice.
                for (int j = 0; j < languages.length; j++) {
                    if (check.contains(new Locale(languages[j])
                            .getDisplayLanguage())) {
                        localcountries.add(l.getDisplayLanguage());
                        mylist.add(l.getDisplayLanguage());
                        _categories.add(l.getDisplayLanguage());
                    }

                }
            }
        }}catch(Exception   E){}
    }

    // The adapter is built once, after the whole scan, with language_item as the row layout; later
    // changes to mylist are not pushed to the view.
    language_listview.setAdapter(new ArrayAdapter<String>(this,
            R.layout.language_item, mylist));
  }



// Stores the chosen language and announces the selection in it
@SuppressWarnings("deprecation")
protected void choose(String check){
  
    // Each language has its own independent if rather than an else-if chain. If a label contains
    // more than one tested display name, every matching block runs in order, and the last commit
    // and QUEUE_FLUSH speak win. The test is substring containment of a display name in the
    // default locale, the same form onInit uses for the labels.
    if(check.contains(new Locale("afr").getDisplayLanguage())){
      // key1 is the lowercase code later used to build the speech Locale, key2 is a second,
      // upper-case code, and lang is the English label that onCreate shows next time.
      prefEditor = sharedPref.edit();
      prefEditor.putString("key1", "afr"); 
      prefEditor.putString("key2", "AFR");
      prefEditor.putString("lang", "Afrikaans");
      // commit writes synchronously, so the values are in place before the engine is switched
      // below.
      prefEditor.commit();
      // Reads back the key1 value just written, so the voice locale is built from the same code;
      // the default is used only if the key is absent.
      tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
      // The rate is stored elsewhere; 1.0 is normal speed when no rate has been saved.
      tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
      // QUEUE_FLUSH drops any pending speech. The spoken text is the localized prefix, a space and
      // the tapped label, which confirms the change in the new voice.
      tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("ara").getDisplayLanguage())){
      prefEditor = sharedPref.edit();
      prefEditor.putString("key1", "ara"); 
      prefEditor.putString("key2", "ARA");
      prefEditor.putString("lang", "Arabic");
      prefEditor.commit();
    tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
    tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
    tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }
	
	 if(check.contains(new Locale("bel").getDisplayLanguage())){
        prefEditor = sharedPref.edit();
      prefEditor.putString("key1", "bel");
      prefEditor.putString("key2", "BEL");
      prefEditor.putString("lang", "Belarusian");
    prefEditor.commit();
    tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
    tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
    tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("ben").getDisplayLanguage())){
     prefEditor = sharedPref.edit();
     prefEditor.putString("key1", "ben");
     prefEditor.putString("key2", "BEN");
     prefEditor.putString("lang", "Bengali");
     prefEditor.commit();
     tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
     tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
     tts.speak(getResources().getString(R.string.you_have_selected) + " " + check, TextToSpeech.QUEUE_FLUSH, null);
        }

    if(check.contains(new Locale("bul").getDisplayLanguage())){
    prefEditor = sharedPref.edit();
    prefEditor.putString("key1", "bul");
    prefEditor.putString("key2", "BUL");
    prefEditor.putString("lang", "Bulgarian");
    prefEditor.commit();
    tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
    tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
    tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    // key2 is not always key1 in upper case: here it is CHI, and the Dutch, Russian and Spanish
    // blocks store NED, PYC and ESP.
    if(check.contains(new Locale("zho").getDisplayLanguage())){
     prefEditor = sharedPref.edit();
     prefEditor.putString("key1", "zho");
     prefEditor.putString("key2", "CHI");
     prefEditor.putString("lang", "Chinese");
     prefEditor.commit();
     tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
     tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
     tts.speak(getResources().getString(R.string.you_have_selected) + " " + check, TextToSpeech.QUEUE_FLUSH, null);
     }

    if(check.contains(new Locale("hrv").getDisplayLanguage())){
    prefEditor = sharedPref.edit();
    prefEditor.putString("key1", "hrv"); 
    prefEditor.putString("key2", "HRV");
    prefEditor.putString("lang", "Croatian");
    prefEditor.commit();
    tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
    tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
    tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("nld").getDisplayLanguage())){
        prefEditor = sharedPref.edit();
      prefEditor.putString("key1","nld"); 
      prefEditor.putString("key2", "NED");
      prefEditor.putString("lang", "Dutch");
      prefEditor.commit();
      tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
      tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
      tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);
      }

    // "English" stored here matches the default label onCreate shows before any choice is saved.
    if(check.contains(new Locale("eng").getDisplayLanguage())){
      prefEditor = sharedPref.edit();
      prefEditor.putString("key1", "eng");
      prefEditor.putString("key2", "ENG");
      prefEditor.putString("lang", "English");
      prefEditor.commit();
      tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
      tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
      tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);
      }
    if(check.contains(new Locale("fil").getDisplayLanguage())){
   prefEditor = sharedPref.edit();
     prefEditor.putString("key1", "fil");
     prefEditor.putString("key2", "FIL");
     prefEditor.putString("lang", "Filipino");
     prefEditor.commit();
    tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
    tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
    tts.speak(getResources().getString(R.string.you_have_selected) + " " + check, TextToSpeech.QUEUE_FLUSH, null);
     }

    if(check.contains(new Locale("fra").getDisplayLanguage())){
        prefEditor = sharedPref.edit();
      prefEditor.putString("key1", "fra"); 
      prefEditor.putString("key2", "FRA");
      prefEditor.putString("lang", "French");
      prefEditor.commit();
      tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
      tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
      tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("kat").getDisplayLanguage())){
    prefEditor = sharedPref.edit();
    prefEditor.putString("key1", "kat"); 
    prefEditor.putString("key2", "KAT");
    prefEditor.putString("lang", "Georgian");
    prefEditor.commit();
    tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
    tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
    tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("deu").getDisplayLanguage())){
    prefEditor = sharedPref.edit();
    prefEditor.putString("key1", "deu"); 
    prefEditor.putString("key2", "DEU");
    prefEditor.putString("lang", "German");
    prefEditor.commit();
   tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
   tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
   tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("ell").getDisplayLanguage())){
   prefEditor = sharedPref.edit();
   prefEditor.putString("key1", "ell"); 
   prefEditor.putString("key2", "ELL");
   prefEditor.putString("lang", "Greek");
   prefEditor.commit();
  tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
  tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
  tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null); }

    if(check.contains(new Locale("heb").getDisplayLanguage())){
   prefEditor = sharedPref.edit();
   prefEditor.putString("key1", "heb"); 
   prefEditor.putString("key2", "HEB");
   prefEditor.putString("lang", "Hebrew");
   prefEditor.commit();
  tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
  tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
  tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null); }

    if(check.contains(new Locale("hin").getDisplayLanguage())){
   prefEditor = sharedPref.edit();
   prefEditor.putString("key1", "hin");
   prefEditor.putString("key2", "HIN");
   prefEditor.putString("lang", "Hindi");
   prefEditor.commit();
  tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
  tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
  tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("ind").getDisplayLanguage())){
      prefEditor = sharedPref.edit();
      prefEditor.putString("key1","ind"); 
      prefEditor.putString("key2", "IND");
      prefEditor.putString("lang", "Indonesian");
      prefEditor.commit();
      tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
      tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
      tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);
      }
    if(check.contains(new Locale("ita").getDisplayLanguage())){
  prefEditor = sharedPref.edit();
  prefEditor.putString("key1", "ita"); 
  prefEditor.putString("key2", "ITA");
  prefEditor.putString("lang", "Italian");
  prefEditor.commit();
 tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
 tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
 tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null); }

    if(check.contains(new Locale("gle").getDisplayLanguage())){
  prefEditor = sharedPref.edit();
  prefEditor.putString("key1", "gle"); 
  prefEditor.putString("key2", "GLE");
  prefEditor.putString("lang", "Irish");
  prefEditor.commit();
 tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
 tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
 tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("jpn").getDisplayLanguage())){
  prefEditor = sharedPref.edit();
  prefEditor.putString("key1", "jpn"); 
  prefEditor.putString("key2", "JPN");
  prefEditor.putString("lang", "Japanese");
  prefEditor.commit();
 tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
 tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
 tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("kor").getDisplayLanguage())){
  prefEditor = sharedPref.edit();
  prefEditor.putString("key1", "kor"); 
  prefEditor.putString("key2", "KOR");
  prefEditor.putString("lang", "Korean");
  prefEditor.commit();
 tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
 tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
 tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null); }

    if(check.contains(new Locale("lit").getDisplayLanguage())){
   prefEditor = sharedPref.edit();
   prefEditor.putString("key1", "lit");
   prefEditor.putString("key2", "LIT");
   prefEditor.putString("lang", "Lithuanian");
   prefEditor.commit();
  tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
  tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
  tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null); }

    if(check.contains(new Locale("mkd").getDisplayLanguage())){
    prefEditor = sharedPref.edit();
     prefEditor.putString("key1", "mkd"); 
    prefEditor.putString("key2", "MKD");
    prefEditor.putString("lang", "Macedonian");
    prefEditor.commit();
    tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
    tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
    tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("msa").getDisplayLanguage())){
    prefEditor = sharedPref.edit();
    prefEditor.putString("key1", "msa"); 
    prefEditor.putString("key2", "MSA");
    prefEditor.putString("lang", "Malay");
    prefEditor.commit();
   tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
   tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
   tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("mya").getDisplayLanguage())){
    prefEditor = sharedPref.edit();
    prefEditor.putString("key1", "mya");  
    prefEditor.putString("key2", "MYA");
    prefEditor.putString("lang", "Burmese");
    prefEditor.commit();
   tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
   tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
   tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("nep").getDisplayLanguage())){
     prefEditor = sharedPref.edit();
    prefEditor.putString("key1", "nep"); 
    prefEditor.putString("key2", "NEP");
    prefEditor.putString("lang", "Nepali");
    prefEditor.commit();
  tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
  tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
  tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("nob").getDisplayLanguage())){
    prefEditor = sharedPref.edit();
    prefEditor.putString("key1", "nob");
    prefEditor.putString("key2", "nob");
    prefEditor.putString("lang", "Norwegian");
    prefEditor.commit();
  tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
  tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
  tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("fas").getDisplayLanguage())){
   prefEditor = sharedPref.edit();
   prefEditor.putString("key1", "fas"); 
   prefEditor.putString("key2", "FAS");
   prefEditor.putString("lang", "Persian");
   prefEditor.commit();
  tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
  tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
  tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("pol").getDisplayLanguage())){
   prefEditor = sharedPref.edit();
   prefEditor.putString("key1", "pol"); 
   prefEditor.putString("key2", "POL");
   prefEditor.putString("lang", "Polish");
   prefEditor.commit();
  tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
  tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
  tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("por").getDisplayLanguage())){
   prefEditor = sharedPref.edit();
   prefEditor.putString("key1", "por"); 
   prefEditor.putString("key2", "POR");
   prefEditor.putString("lang", "Portuguese");
   prefEditor.commit();
  tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
  tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
  tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    // key1 stays rus while key2 is PYC, so code that reads key2 sees a different code from the one
    // used for the voice.
    if(check.contains(new Locale("rus").getDisplayLanguage())){
   prefEditor = sharedPref.edit();
   prefEditor.putString("key1", "rus"); 
   prefEditor.putString("key2", "PYC");
   prefEditor.putString("lang", "Russian");
   prefEditor.commit();
  tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
  tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
  tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    // Spanish stores ESP as key2 while key1 keeps the three-letter code spa.
    if(check.contains(new Locale("spa").getDisplayLanguage())){
   prefEditor = sharedPref.edit();
   prefEditor.putString("key1", "spa"); 
   prefEditor.putString("key2", "ESP");
   prefEditor.putString("lang", "Spanish");
   prefEditor.commit();
  tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
  tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
  tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("srp").getDisplayLanguage())){
   prefEditor = sharedPref.edit();
   prefEditor.putString("key1", "srp"); 
   prefEditor.putString("key2", "SRP");
   prefEditor.putString("lang", "Serbian");
   prefEditor.commit();
  tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
  tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
  tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("sin").getDisplayLanguage())){
     prefEditor = sharedPref.edit();
     prefEditor.putString("key1", "sin");  
     prefEditor.putString("key2", "SIN");
     prefEditor.putString("lang", "Sinhala");
     prefEditor.commit();
    tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
    tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
    tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("slk").getDisplayLanguage())){
   prefEditor = sharedPref.edit();
   prefEditor.putString("key1", "slk"); 
   prefEditor.putString("key2", "SLK");
   prefEditor.putString("lang", "Slovak");
   prefEditor.commit();
  tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
  tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
  tts.speak(getResources().getString(R.string.you_have_selected) + " " + check, TextToSpeech.QUEUE_FLUSH, null); }

    if(check.contains(new Locale("slv").getDisplayLanguage())){
    prefEditor = sharedPref.edit();
    prefEditor.putString("key1", "slv"); 
    prefEditor.putString("key2", "SLV");
    prefEditor.putString("lang", "Slovene");
    prefEditor.commit();
    tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
    tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
    tts.speak(getResources().getString(R.string.you_have_selected) + " " + check, TextToSpeech.QUEUE_FLUSH, null);}
    // Same pattern as above: save the three codes and the label, commit, switch the voice, then
    // speak the confirmation.
    if(check.contains(new Locale("swa").getDisplayLanguage())){
    prefEditor = sharedPref.edit();
    prefEditor.putString("key1", "swa"); 
    prefEditor.putString("key2", "SWA");
    prefEditor.putString("lang", "Swahili");
    prefEditor.commit();
   tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
   tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
   tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("tha").getDisplayLanguage())){
     prefEditor = sharedPref.edit();
     prefEditor.putString("key1", "tha"); 
     prefEditor.putString("key2", "THA");
     prefEditor.putString("lang", "Thai");
     prefEditor.commit();
    tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
    tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
    tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("tur").getDisplayLanguage())){
   prefEditor = sharedPref.edit();
   prefEditor.putString("key1", "tur"); 
   prefEditor.putString("key2", "TUR");
   prefEditor.putString("lang", "Turkish");
   prefEditor.commit();
  tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
  tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
  tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    if(check.contains(new Locale("urd").getDisplayLanguage())){
   prefEditor = sharedPref.edit();
   prefEditor.putString("key1", "urd");
   prefEditor.putString("key2", "URD");
   prefEditor.putString("lang", "Urdu");
   prefEditor.commit();
  tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
  tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
  tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }

    // Last test. A label that matches none of the blocks leaves the preferences and the voice
    // unchanged, and nothing is spoken.
    if(check.contains(new Locale("vie").getDisplayLanguage())){
   prefEditor = sharedPref.edit();
   prefEditor.putString("key1", "vie"); 
   prefEditor.putString("key2", "VIE");
   prefEditor.putString("lang", "Vietnamese");
   prefEditor.commit();
  tts.setLanguage(new Locale(sharedPref.getString("key1", "eng")));
  tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
  tts.speak(getResources().getString(R.string.you_have_selected)+" "+ check, TextToSpeech.QUEUE_FLUSH, null);      }


}

@Override
public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

}

@Override
public void onNothingSelected(AdapterView<?> parent) {
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {


// The row text is the display name that onInit put into mylist, which is exactly what choose tests
// against.
String itemValue = parent.getItemAtPosition(position).toString();
  language_textview.setText(itemValue);


// Both services are stopped before the new language is saved; nothing in this class starts them
// again.
stopService(new Intent(this, SMSServices.class));
stopService(new Intent(this, CallServices.class));
// Runs before the position is stored, so the language keys are committed first and the spinner
// keys in a second commit.
choose(itemValue);
	
  prefEditor = sharedPref.edit();
	// Stores the zero-based row index; for example, tapping the third row stores 2. The index
	// refers to the current mylist order.
	prefEditor.putInt("spiner", position);
    // Marks that a language has been chosen at least once.
    prefEditor.putBoolean("first_time", false);
	prefEditor.commit();



}

@Override
public void onBackPressed() {

    super.onBackPressed();
}




@Override
protected void onDestroy() {
    // stop cuts off the current utterance and shutdown releases the engine; tts must not be used
    // after this.
    if (tts != null) {
        tts.stop();
        tts.shutdown();
    }
    super.onDestroy();
}
    private void ads_initilization() {
        // Kept final so that the listener below can change its visibility.
        final NativeExpressAdView native_small_ad=(NativeExpressAdView)findViewById(R.id.native_small_adview);
        // The request is sent before visibility is decided, so an ad may load while the view is
        // hidden.
        native_small_ad.loadAd(new AdRequest.Builder().build());
        // Visibility is set once up front and again in onAdLoaded, so the AppUtils decision holds
        // both before and after loading.
        if(AppUtils.isBannerAdsNeedToShow(SelectLanguage.this))
            native_small_ad.setVisibility(View.VISIBLE);
        else
            native_small_ad.setVisibility(View.GONE);
        native_small_ad.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load always hides the view, whatever AppUtils says.
                native_small_ad.setVisibility(View.GONE);
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Checks AppUtils again when the ad arrives, so the result at load time decides
                // whether it appears.
                if(AppUtils.isBannerAdsNeedToShow(SelectLanguage.this))
                    native_small_ad.setVisibility(View.VISIBLE);
                else
                    native_small_ad.setVisibility(View.GONE);
            }
        });



    }


}
