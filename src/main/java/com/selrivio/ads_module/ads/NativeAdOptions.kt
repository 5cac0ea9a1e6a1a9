package com.selrivio.ads_module.ads

/** Size of a native ad template. */
enum class NativeAdConfig { SMALL, MEDIUM }

/** Kind of native ad asked for. */
enum class AdType { TYPE_DEFAULT }

/** How a native request uses what is already loaded under its key. */
enum class LoadingMode { LOAD_AND_SHOW, SHOW_FIRST_THEN_LOAD_NEXT, SHOW_FIRST_IF_LOADED, LOAD_ONLY, SHOW_ONLY_IF_LOADED }
