/* Stand-in for the photo-filter library's native part, which is not served here. It is empty:
   the stand-in filters in stubs/java do their pixel work in Java, and this library only lets
   ImageSelection's static block load "NativeImageProcessor" as written. */
