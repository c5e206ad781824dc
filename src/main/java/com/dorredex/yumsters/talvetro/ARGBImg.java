package com.dorredex.yumsters.talvetro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Класс предназначен для работы с полупрозрачными изображениями.
 * Хранит входное изображение, массив его цветов и выходное изображение.
 * Все преобразования выполняются над массивом цветов и сразу же
 * отображаются в выходном изображении.
 */
public class ARGBImg {
    /** выравнивание по горизонтали при выводе */
    int  aH = 16;
    /** выравнивание по вертикали при выводе */
    int  aV = 4;
    /** массив цветов внутреннего изображения */
    int[]  imgARGB;
    /** изображение с которым произодятся все операции */
    Image img;
    /** ширина входного изображения */
    int  imgW;
    /** высота входного изображения */
    int  imgH;
    /** изображение на выходе */
    Image outImg;

    /**
     * Создаёт объект класса ARGBImg с пустым массивом цветов
     * указанного размера.
     */
    public ARGBImg (int SARGB) {
        imgARGB = new int[SARGB];
    }
    /**
     * @param img - изображение для обработки
     * Создаёт объект класса ARGBImg с указанным изображением.
     */
    public ARGBImg (Image img) {
        this.img = img;
        imgW     = img.getWidth ();
        imgH     = img.getHeight ();
        imgARGB  = new int[imgW * imgH];
        img.getRGB (imgARGB, 0, imgW, 0, 0, imgW, imgH);
        outImg = ImageProcessor.createRGBImage (imgARGB, imgW, imgH, true);
    }
    /**
     * @param img - изображение для обработки
     * @param SARGB - размер массива для хранения цветов
     * Создаёт объект класса ARGBImg с указанным изображением
     * и размером массива для хранения цветов.
     */
    public ARGBImg (Image img, int SARGB) {
        this.img = img;
        imgW     = img.getWidth ();
        imgH     = img.getHeight ();
        imgARGB  = new int[SARGB];
        img.getRGB (imgARGB, 0, imgW, 0, 0, imgW, imgH);
        outImg = ImageProcessor.createRGBImage (imgARGB, imgW, imgH, true);
    }
    /**
     * Рисует выходное изображение в x, y координатах.
     */
    public final void drawARGBOut (Graphics g, int x, int y) {
        g.drawImage (outImg, x, y, aH | aV);
    }
    /**
     * Рисует внутренее изображение в x, y координатах.
     */
    public final void drawARGBIn (Graphics g, int x, int y) {
        g.drawImage (img, x, y, aH | aV);
    }
    /**
     * @param mask - изображение с которым будет производиться преобразование,
     *               выступающее в роли маски для входного изображения
     * @param x - где по x поставить центр маски?
     * @param y - где по y поставить центр маски?
     * Это функция для работы, а не для вывода на экран.
     * Накладывает на внутреннее изображение изображение mask.
     */
    public final void clipMask (ARGBImg mask, int x, int y) {
        int boundH, row, col;
        int startX, startY, boundW;
        int mX = x - mask.imgW / 2;
        int mY = y - mask.imgH / 2;
        if (mX >= this.imgW || mY >= this.imgH) {
            return;
        }
        startX = startY = 0;
        boundW = this.imgW - mX;
        boundH = this.imgH - mY;
        if (boundW >= mask.imgW) {
            boundW = mask.imgW;
        }
        if (boundH >= mask.imgH) {
            boundH = mask.imgH;
        }
        if (mX < 0) {
            startX = -mX;
            mX = 0;
        }
        if (mY < 0) {
            startY = -mY;
            mY = 0;
        }
        int  imgPos, tmpX     = mX;
        for (row = startY, imgPos = mY * this.imgW; row < boundH; row++, imgPos += this.imgW) {
            int maskPos = row * mask.imgW;
            for (col = startX; col < boundW; col++) {
                imgARGB[imgPos + tmpX] = changeARGB (imgARGB[imgPos + tmpX],
                                                     mask.imgARGB[maskPos + col]);
                tmpX++;
            }
            tmpX = mX;
        }
        outImg = ImageProcessor.createRGBImage (imgARGB, imgW, imgH, true);
    }
    /**
     * @param alpha - новая прозрачность
     * Это функция для работы, а не для вывода на экран.
     * Изменяет alpha компонент всех цветов внутреннего изображения.
     */
    public final void changeAlpha (int alpha) {
        alpha = -16777216 + ((alpha & 255) << 16) + (255 << 8) + 255;
        for (int i = imgW * imgH - 1; i >= 0; i--) {
            imgARGB[i] = changeARGB (imgARGB[i], alpha);
        }
        outImg = ImageProcessor.createRGBImage (imgARGB, imgW, imgH, true);
    }
    /**
     * @param r - компонент цвета
     * @param g - компонент цвета
     * @param b - компонент цвета
     * Это функция для работы, а не для вывода на экран.
     * Изменяет RGB компоненты всех цветов внутреннего изображения.
     */
    public final void changeColor (int r, int g, int b) {
        int color = -16777216 + ((r & 255) << 16) + ((g & 255) << 8) + (b & 255);
        for (int i = imgW * imgH - 1; i >= 0; i--) {
            imgARGB[i] = changeColor (imgARGB[i], color);
        }
        outImg = ImageProcessor.createRGBImage (imgARGB, imgW, imgH, true);
    }
    /**
     *
     * Результатом будет цвет пикселя изображения img,
     * прозрачность которого не больше, чем 255 минус
     * красный компонент пикселя маски mask.
     *
     */
    private int changeARGB (int img, int mask) {
        int   R, G, B, A, A2;

        A2 = 255 - ((mask >> 16) & 255);
        A  = (img >> 24) & 255;
        if (A2 < A) {
            A = A2;
        }
        R = (img >> 16) & 255;
        G = (img >> 8)  & 255;
        B = img & 255;
        return ((A & 255) << 24) + ((R & 255) << 16) + ((G & 255) << 8) + (B & 255);
    }
    /**
     *
     * Результатом будет цвет color,
     * но с прозрачностью изображения img.
     *
     */
    private int changeColor (int img, int color) {
        int   R, G, B, A;

        A  = (img >> 24) & 255;
        R  = (color >> 16) & 255;
        G  = (color >> 8) & 255;
        B  = color & 255;
        return ((A & 255) << 24) + ((R & 255) << 16) + ((G & 255) << 8) + (B & 255);
    }
    /**
     * @param img - новая внутренняя картинка для работы
     * @param create - создавать новое выходное изображение с обсчитанным массивом?
     * Это функция для работы, а не для вывода на экран.
     * Изменяет внутреннее изображение на новое, и обсчитывает новый массив.
     */
    public final void changeImg (Image img, boolean create) {
        this.img = img;
        imgW     = img.getWidth ();
        imgH     = img.getHeight ();
        img.getRGB (imgARGB, 0, imgW, 0, 0, imgW, imgH);
        if (create) {
            outImg = Image.createRGBImage (imgARGB, imgW, imgH, true);
        } // if
    }
    /**
     * Восстанавливает массив цветов и выходное изображение
     * из внутреннего изображения.
     */
    public final void restoreImg () {
        img.getRGB (imgARGB, 0, imgW, 0, 0, imgW, imgH);
        outImg = ImageProcessor.createRGBImage (imgARGB, imgW, imgH, true);
    }
}
