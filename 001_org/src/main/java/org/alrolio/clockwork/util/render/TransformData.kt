package org.alrolio.clockwork.util.render

import org.joml.Vector3f

/**
 * Where one layer of a rendered cube goes: an offset in blocks and rotations in degrees about X, Y
 * and Z. Both vectors are the callers' own and may be changed in place by animations.
 */
class TransformData(val offset: Vector3f, val rotation: Vector3f)
