package br.com.galvodor.interfaces;

/**
 * Interface responsável por reordenar os menus
 */

public interface ItemTouchHelperInterface {
    /**
     * Positions are adapter indices. Returning true reports that the move was applied.
     */
    boolean onItemMove(int fromPosition, int toPosition);
}
