// Stand-in for the maker's loader interface (outside code that no registry serves):
// the one method that both MainLaunchers implement.
package com.garsazo.loaderhelper;

public interface LoaderHelper {
    void launch(String[] args);
}
