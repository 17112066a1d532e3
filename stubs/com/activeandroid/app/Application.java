// Replacement for ActiveAndroid's Application base class (ActiveAndroid is not served); the app's
// subclass starts the database itself.
package com.activeandroid.app;

public class Application extends android.app.Application {
}
