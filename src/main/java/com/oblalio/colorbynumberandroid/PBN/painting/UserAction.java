/*
 * Records one painting step or an undo, holding the color, position, gradient and brush both after
 * (to) and before (from) the step. serialize writes an action to a ByteBuffer as a fixed 28-byte
 * record. deserialize reads it back with a field layout chosen by the stored format version. Enum
 * values are stored as their ordinals.
 */
package com.oblalio.colorbynumberandroid.PBN.painting;

import java.nio.ByteBuffer;

public class UserAction {
    /**
     * 28 bytes: an int type, four short coordinates, two int colors and four short enum ordinals,
     * in the order serialize writes them; version 0 and 1 records hold only 16 of these bytes.
     */
    static final int ENCODED_SIZE_BYTE = 4 + 2 + 2 + 2 + 2 + 4 + 4 + 2 + 2 + 2 + 2;
    private Type type;
    private int colorTo;
    private int colorFrom;
    private int xTo;
    private int yTo;
    private int xFrom;
    private int yFrom;
    private GradientType gradientFrom;
    private GradientType gradientTo;
    private BrushType brushFrom;
    private BrushType brushTo;

    /**
     * Parameters come in to/from pairs, in the same order the constructor takes them.
     */
    public static UserAction paint(int colorTo,
                                   int colorFrom,
                                   int xTo,
                                   int xFrom,
                                   int yTo,
                                   int yFrom,
                                   GradientType gradientTo,
                                   GradientType gradientFrom,
                                   BrushType brushTo,
                                   BrushType brushFrom) {
        return new UserAction(Type.PAINT, colorTo, colorFrom, xTo, xFrom, yTo, yFrom, gradientTo, gradientFrom, brushTo, brushFrom);
    }

    public static UserAction undo() {
        // -1 fills the color and position fields, and gradient and brush take NONE and DEFAULT.
        return new UserAction(Type.UNDO, -1, -1, -1, -1, -1, -1, GradientType.NONE, GradientType.NONE, BrushType.DEFAULT, BrushType.DEFAULT);
    }

    public UserAction(Type type,
                      int colorTo,
                      int colorFrom,
                      int xTo,
                      int xFrom,
                      int yTo,
                      int yFrom,
                      GradientType gradientTo,
                      GradientType gradientFrom,
                      BrushType brushTo,
                      BrushType brushFrom) {
        this.type = type;
        this.colorTo = colorTo;
        this.colorFrom = colorFrom;
        this.xTo = xTo;
        this.yTo = yTo;
        this.xFrom = xFrom;
        this.yFrom = yFrom;
        this.gradientFrom = gradientFrom;
        this.gradientTo = gradientTo;
        this.brushFrom = brushFrom;
        this.brushTo = brushTo;
    }

    public Type getType() {
        return type;
    }

    public int getColorTo() {
        return colorTo;
    }

    public int getColorFrom() {
        return colorFrom;
    }

    public int getXTo() {
        return xTo;
    }

    public int getYTo() {
        return yTo;
    }

    public int getXFrom() {
        return xFrom;
    }

    public int getYFrom() {
        return yFrom;
    }

    public GradientType getGradientFrom() {
        return gradientFrom;
    }

    public GradientType getGradientTo() {
        return gradientTo;
    }

    public BrushType getBrushFrom() {
        return brushFrom;
    }

    public BrushType getBrushTo() {
        return brushTo;
    }

    public void serialize(final ByteBuffer buffer) {
        // The type is written as its ordinal, so reordering the Type constants changes how stored
        // records are read.
        buffer.putInt(type.ordinal());
        // Coordinates are narrowed to short, so only values from -32768 to 32767 survive; 40000 is
        // stored as -25536.
        buffer.putShort((short) xTo).putShort((short) xFrom);
        buffer.putShort((short) yTo).putShort((short) yFrom);
        buffer.putInt(colorTo).putInt(colorFrom);
        // Ordinals are written as shorts, so inserting or reordering GradientType or BrushType
        // constants changes the meaning of saved data.
        buffer.putShort((short) gradientTo.ordinal()).putShort((short) gradientFrom.ordinal());
        buffer.putShort((short) brushTo.ordinal()).putShort((short) brushFrom.ordinal());
    }

    public static UserAction deserialize(final ByteBuffer buffer, int version) {
        // The defaults cover fields that older versions didn't store: positions -1, colors 0,
        // gradients NONE and brushes DEFAULT. An unknown version reads nothing and returns a PAINT
        // with these defaults. An ordinal outside an enum's range throws
        // ArrayIndexOutOfBoundsException.
        Type type = Type.PAINT;
        int colorTo = 0;
        int colorFrom = 0;
        int xFrom = -1;
        int yFrom = -1;
        int xTo = -1;
        int yTo = -1;
        GradientType gradientFrom = GradientType.NONE;
        GradientType gradientTo = GradientType.NONE;
        BrushType brushFrom = BrushType.DEFAULT;
        BrushType brushTo = BrushType.DEFAULT;
        // Versions 0 and 1 store only type, xTo, yTo and both colors; the from positions stay -1.
        if (version == 0 || version == 1) {
            type = Type.values()[buffer.getInt()];
            xTo = buffer.getShort();
            yTo = buffer.getShort();
            colorTo = buffer.getInt();
            colorFrom = buffer.getInt();
        } else if (version == 2) {
            type = Type.values()[buffer.getInt()];
            xTo = buffer.getShort();
            xFrom = buffer.getShort();
            yTo = buffer.getShort();
            yFrom = buffer.getShort();
            colorTo = buffer.getInt();
            colorFrom = buffer.getInt();
            gradientFrom = GradientType.values()[buffer.getShort()];
            gradientTo = GradientType.values()[buffer.getShort()];
        } else if (version == 3) {
            type = Type.values()[buffer.getInt()];
            xTo = buffer.getShort();
            xFrom = buffer.getShort();
            yTo = buffer.getShort();
            yFrom = buffer.getShort();
            colorTo = buffer.getInt();
            colorFrom = buffer.getInt();
            gradientTo = GradientType.values()[buffer.getShort()];
            gradientFrom = GradientType.values()[buffer.getShort()];
            brushTo = BrushType.values()[buffer.getShort()];
            brushFrom = BrushType.values()[buffer.getShort()];
        }
        // Arguments follow the constructor's to/from order, as in paint.
        return new UserAction(type,
                colorTo,
                colorFrom,
                xTo,
                xFrom,
                yTo,
                yFrom,
                gradientTo,
                gradientFrom,
                brushTo,
                brushFrom);
    }

    public enum GradientType {
        NONE,
        RADIAL,
        AXIAL
    }

    public enum BrushType {
        DEFAULT,
        PEN,
        CRAYON,
        OIL
    }

    enum Type {
        PAINT,
        UNDO
    }


}
