/* Stand-in: an empty shared library for each native library name that the app's
   unserved video SDKs load (live-openh264, QuCore-ThirdParty, QuCore). */
