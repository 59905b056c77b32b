/*
 * STAND-IN for the image picker library's file provider (in.mayanknagwanshi.imagepicker, not
 * served by the registry). FotoUtil only asks it for a content URI of a file, which AndroidX's
 * FileProvider does: this is that provider under the library's name, registered in the manifest
 * for the app's "<package>.provider" authority.
 */
package in.mayanknagwanshi.imagepicker.provider;

import androidx.core.content.FileProvider;

public class ImageSelectionProvider extends FileProvider {
}
