package com.dalbenia.edify.utils;

import android.graphics.Bitmap;

/**
 * a square convolution kernel with its divisor (Factor) and added Offset, applied to a bitmap's colour channels
 */
public class ConvolutionMatrix {

    public double Factor = 1;
    public double Offset = 0;

    private final double[][] mMatrix;

    public ConvolutionMatrix(int size) {
        mMatrix = new double[size][size];
    }

    public void applyConfig(double[][] config) {
        for (int x = 0; x < mMatrix.length; ++x) {
            for (int y = 0; y < mMatrix.length; ++y) {
                mMatrix[x][y] = config[x][y];
            }
        }
    }

    // a new bitmap where each inner pixel's red, green and blue are the kernel's weighted sum of its 3x3
    // neighbourhood divided by Factor plus Offset, clamped to 0..255; alpha and the border pixels stay as in src
    public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] in = new int[width * height];
        src.getPixels(in, 0, width, 0, 0, width, height);
        int[] out = in.clone();

        for (int y = 0; y < height - 2; ++y) {
            for (int x = 0; x < width - 2; ++x) {
                double sumR = 0, sumG = 0, sumB = 0;
                for (int i = 0; i < 3; ++i) {
                    for (int j = 0; j < 3; ++j) {
                        int pixel = in[(y + j) * width + (x + i)];
                        sumR += ((pixel >> 16) & 0xff) * matrix.mMatrix[j][i];
                        sumG += ((pixel >> 8) & 0xff) * matrix.mMatrix[j][i];
                        sumB += (pixel & 0xff) * matrix.mMatrix[j][i];
                    }
                }
                int r = clamp((int) (sumR / matrix.Factor + matrix.Offset));
                int g = clamp((int) (sumG / matrix.Factor + matrix.Offset));
                int b = clamp((int) (sumB / matrix.Factor + matrix.Offset));
                int alpha = in[(y + 1) * width + (x + 1)] >>> 24;
                out[(y + 1) * width + (x + 1)] = (alpha << 24) | (r << 16) | (g << 8) | b;
            }
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
