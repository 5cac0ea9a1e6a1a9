package com.dalvonex.docreadermainV2.fragment.bottombar; public class FormatSearchFrag extends androidx.fragment.app.Fragment {}
