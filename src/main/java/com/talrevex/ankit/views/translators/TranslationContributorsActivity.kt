/*
 * Shows translation contributors grouped by country in a RecyclerView. onCreate reads Contributor
 * parcelables from the "Translator" extra and an optional "activity_title" extra, then sets up the
 * toolbar and list. Contributors are sorted by country code and one ContributorGroup is added per
 * distinct code, carrying a localized name, the lower-cased code and all matching contributors.
 * The adapter is attached only after every group is added.
 */
package com.talrevex.ankit.views.translators

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar

import com.talrevex.ankit.R
import com.talrevex.ankit.commons.LifecycleActivity

import kotlinx.android.synthetic.main.ankit_translation_contributors_view.*

import java.util.Locale

class TranslationContributorsActivity: LifecycleActivity() {
    private val defaultTitleRes = R.string.ankit_translation_contributors_nav_title
    private lateinit var contributorsAdapter: ContributorsAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * FR, DE and GB map to language locales, and any other code is used as a language code. Each
     * is named in the device's locale, so "DE" on an English device gives "German".
     */
    private fun getLocalizedCountryName(countryCode: String): String {
        val locale = resources.configuration.locale ?: Locale.ENGLISH
        val countryName = when(countryCode) {
            "FR" -> Locale.FRENCH.getDisplayName(locale)
            "DE" -> Locale.GERMAN.getDisplayName(locale)
            "GB" -> Locale.ENGLISH.getDisplayName(locale)
            else -> Locale(countryCode).getDisplayName(locale)
        }
        // The first character is upper-cased, so a French device's "allemand" becomes "Allemand".
        return countryName.capitalize()
    }

    private fun setupToolbar(title: String) {
        // AppCompat throws IllegalStateException when the window already provides an action bar;
        // that bar is shown instead.
        try {
            val toolbar: Toolbar = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)
        } catch (e: IllegalStateException) {
            supportActionBar?.show()
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setTitle(title)
    }

    private fun setupRecyclerView() {
        contributorsAdapter = ContributorsAdapter()
        layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        // Fixed size tells RecyclerView that adapter changes do not resize the list itself.
        recyclerView.setHasFixedSize(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ankit_translation_contributors_view)

        // Without the extra the list is empty, and no groups are added.
        val translators = intent?.getParcelableArrayListExtra<Contributor>("Translator") ?: arrayListOf()

        val title = intent?.getStringExtra("activity_title") ?: getString(
            defaultTitleRes
        )

        setupToolbar(title)
        setupRecyclerView()

        // Stable sort then first-per-code grouping: codes [DE, FR, DE] give group DE with two
        // entries, then FR with one.
        val sortedTranslators = translators.sortedWith(ContributorComparator())
        sortedTranslators.distinctBy { contributor ->
            contributor.language.countryCode
        }.forEach { contributor ->
            val contributors = sortedTranslators.filter {
                it.language.countryCode == contributor.language.countryCode
            }.toList()

            val contributorGroup = ContributorGroup(
                getLocalizedCountryName(contributor.language.countryCode),
                contributor.language.countryCode.toLowerCase(),
                contributors)

            contributorsAdapter.addGroup(contributorGroup)
        }

        recyclerView.adapter = contributorsAdapter
    }

    /**
     * Casts each element to Contributor and orders by country code; compareValues places null
     * codes first.
     */
    class ContributorComparator<T>: Comparator<T> {
        override fun compare(o: T, t: T): Int {
            return compareValues((o as Contributor).language.countryCode, (t as Contributor).language.countryCode)
        }
    }
}
