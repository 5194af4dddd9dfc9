package com.talrevex.ankit.views.translators

/**
 * The contributors of one language, under its localized name.
 */
data class ContributorGroup(val name: String, val code: String, val contributors: List<Contributor>)
