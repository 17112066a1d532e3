/*
 * An empty public class that declares no fields or methods.
 */
package topper865.tvapp.dialog;

public class ExpiryDialog{
}
