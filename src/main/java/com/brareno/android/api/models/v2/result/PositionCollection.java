package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Position;

/**
 * The positions of a sport.
 */
public class PositionCollection extends ResultCollection<Position> {
}
