#!/usr/bin/python3
"""Writes every data file the game reads into src/main/assets: python3 tools/make_assets.py

Placeholder art, one solid shape per image; silent sounds; a short English /translate.
Needs the Debian packages python3-pil and fonts-dejavu-core (the food-count digits and the two
button words are drawn with DejaVu Sans Bold). The files it makes are committed; CI does not run it.
"""
import os, struct, zlib
from PIL import Image, ImageDraw, ImageFont

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')
FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'


def be(fmt, *v):
    return struct.pack('>' + fmt, *v)


def utf(s):  # DataOutputStream.writeUTF, ASCII only
    return be('H', len(s)) + s.encode('ascii')


def pshort(v):  # ImagePack.readPackShort: 7 bits a byte, low group first, high bit = more
    out = b''
    while True:
        b, v = v & 0x7F, v >> 7
        out += bytes([b | (0x80 if v else 0)])
        if not v:
            return out


def chunk(t, d):
    return be('I', len(d)) + t + d + be('I', zlib.crc32(t + d))


def save(path, data):
    path = os.path.join(OUT, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


# ---------------------------------------------------------------- images
def R(w, h, rgb, shape='rect', a=255, text=None):
    """Image spec: shape is rect, circle or a triangle pointing u, d, l or r."""
    return (w, h, tuple(rgb), shape, a, text)


def draw(spec):
    w, h, rgb, shape, a, text = spec
    im = Image.new('RGBA', (w, h), (0, 0, 0, 0))
    d = ImageDraw.Draw(im)
    c = rgb + (a,)
    if shape == 'rect':
        d.rectangle((0, 0, w - 1, h - 1), fill=c)
    elif shape == 'circle':
        d.ellipse((0, 0, w - 1, h - 1), fill=c)
    else:
        d.polygon({'u': [(w / 2, 0), (w - 1, h - 1), (0, h - 1)], 'd': [(0, 0), (w - 1, 0), (w / 2, h - 1)],
                   'l': [(w - 1, 0), (w - 1, h - 1), (0, h / 2)], 'r': [(0, 0), (w - 1, h / 2), (0, h - 1)]}[shape], fill=c)
    if text:
        d.text((w / 2, h / 2), text, font=ImageFont.truetype(FONT, 14), fill=(255, 255, 255, 255), anchor='mm',
               stroke_width=1, stroke_fill=(0, 0, 0, 255))
    return im


def rows(im):  # PNG scanlines, filter 0
    w, b = im.size[0] * 4, im.tobytes()
    return b''.join(b'\0' + b[y * w:(y + 1) * w] for y in range(im.size[1]))


def png(im):
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', be('IIBBBBB', im.size[0], im.size[1], 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows(im), 9)) + chunk(b'IEND', b''))


def pak(items, plte=None):
    """ImagePack file: items are (w, h, scanlines) keyed "0", "1", ...; with plte all are indexed."""
    out = be('I', 0x4847494D) + bytes([1, 0, 0, 6]) + be('h', len(items)) + b''.join(utf(str(i)) for i in range(len(items)))
    if plte:
        pl = chunk(b'PLTE', b''.join(bytes(c) for c in plte))
        out += be('h', 1) + pshort(len(items)) + pshort(0) + be('h', len(pl)) + pl
    else:
        out += be('h', 0) + pshort(len(items))
    out += b''.join(pshort(w) + pshort(h) for w, h, _ in items)
    for _, _, raw in items:
        z = zlib.compress(raw, 9)
        out += pshort(len(z)) + z
    return out


# ---------------------------------------------------------------- animation packages
class Pack:
    """One /anims<N> pair. A layer is (x, y, image spec); equal specs share one image."""

    def __init__(self, num, palette=False):
        self.num, self.palette, self.specs, self.anims = num, palette, [], []

    def add(self, frames):
        for f in frames:
            for x, y, s in f:
                if s not in self.specs:
                    self.specs.append(s)
        self.anims.append([[(x, y, self.specs.index(s)) for x, y, s in f] for f in frames])

    def anim(self, spec, n=9, x=0, y=0):
        self.add([[(x, y, spec)]] * n)

    def write(self):
        dat = (be('b', 41) if self.num == 0 else b'') + be('hhb', 0, 0, len(self.anims))
        for frames in self.anims:
            dat += bytes([len(frames)])
            for f in frames:
                dat += be('bb', 2, len(f)) + b''.join(
                    be('Q', (x + 8000) | (y + 8000) << 14 | s << 28 | 0x3F << 58) for x, y, s in f)
        specs = self.specs + self.specs[:1] * 2  # two spares after the last image
        if self.palette:  # every image indexed, one solid colour each
            cols = sorted(set(s[2] for s in specs))
            items = [(s[0], s[1], (b'\0' + bytes([cols.index(s[2])]) * s[0]) * s[1]) for s in specs]
            data = pak(items, cols)
        else:
            data = pak([(s[0], s[1], rows(draw(s))) for s in specs])
        save('anims%d.dat' % self.num, dat)
        save('anims%d.pak' % self.num, data)


WHITE, BLACK, GREY = (255, 255, 255), (0, 0, 0), (128, 128, 128)
GOLD, SILVER = (240, 190, 40), (200, 200, 210)
# yumster / task colour values 1..6 (ImagePack.color): blue, green, orange, purple, red, yellow
HUES = [(40, 90, 230), (40, 170, 40), (240, 140, 20), (150, 60, 200), (210, 30, 30), (230, 210, 30)]
BONUS = [(0, 200, 200), (150, 230, 50), (60, 120, 255), (200, 240, 255), (220, 60, 220), (120, 160, 120), (230, 50, 50)]
FRUIT = {5: 1, 4: 2, 8: 5, 21: 6}  # fruit pack -> colour value of its task and yumster
YUMS = {37: (40, 40, 40), 31: WHITE, 33: (255, 0, 255), 34: (255, 255, 0), 35: (200, 200, 255),
        36: (139, 69, 19), 39: (255, 0, 0), 40: (0, 255, 255)}  # marker colour per yumster kind
GROUND, CELL, HOLE, PLACE = 11 << 10, 32, (11 << 10) + 29, (11 << 10) + 30


def nine(p, edge, centre, t=24):  # nine-piece frame LU, RU, RD, L, R, U, D, C, LD, one frame each
    for i in range(9):
        p.anim(R(t, t, centre if i == 7 else edge), 1)


def tiled(p, h, cols, cap=8, tile=8):  # left cap, tile, right cap per state
    p.add([[(0, 0, R(w, h, c))] for c in cols for w, c in ((cap, tuple(v * 3 // 4 for v in c)), (tile, c), (cap, tuple(v * 3 // 4 for v in c)))])


def packs():
    p = Pack(0)  # logos, loading bar
    p.anim(R(160, 60, (230, 120, 30)), x=-80, y=-60)
    p.anim(R(200, 16, (60, 200, 60)), 1, x=-100, y=10)
    p.anim(R(120, 40, (140, 60, 180)), 1)
    p.write()

    p = Pack(1)
    p.anim(R(32, 32, GOLD, 'circle'), 16)                    # 1024 achievement icons
    p.anim(R(20, 20, (255, 140, 0), 'circle'))               # 1025 bang
    for c in BONUS:
        p.anim(R(24, 24, c))                                  # 1026..1032 bonuses
    p.anim(R(20, 20, (255, 210, 0), 'circle'))               # 1033 coin
    p.anim(R(12, 12, WHITE, 'circle'), x=-6, y=-6)           # 1034 cursor
    p.anim(R(16, 16, (150, 200, 255), 'circle'), x=-8, y=-8)  # 1035 bug disabled
    for s, c in ((16, (210, 210, 210)), (12, (150, 120, 90)), (20, (255, 240, 150)), (10, (60, 120, 255))):
        p.anim(R(s, s, c, 'circle'))                         # 1036..1039 clouds, coin gone, flush
    p.anim(R(28, 28, (170, 230, 255), a=140))                # 1040 frozen fruit overlay
    p.anim(R(6, 6, WHITE))                                    # 1041
    for i in range(4):
        p.anim(R(14, 14, (120, 200, 255), a=160))            # 1042..1045 freezing
    for s, c in (((8, 8), (150, 100, 50)), ((3, 10), (60, 120, 255)), ((10, 10), (90, 60, 30)), ((8, 8), (255, 240, 0)),
                 ((8, 8), WHITE), ((8, 8), GREY), ((8, 8), (60, 120, 255)), ((8, 8), (20, 30, 90))):
        p.anim(R(s[0], s[1], c, 'circle'))                   # 1046..1053 particles
    p.anim(R(16, 16, (0, 220, 220), 'circle', 140))          # 1054 wave
    p.anim(R(24, 12, WHITE))                                  # 1055 eyes
    p.anim(R(32, 32, (110, 80, 50)))                          # 1056
    tiled(p, 30, [(40, 70, 170), (170, 40, 40), (30, 130, 60)])  # 1057 button: normal, target, active
    p.anim(R(24, 24, GOLD, 'circle'))                        # 1058
    p.anim(R(24, 40, (250, 220, 60), 'l'))                   # 1059, 1060 help arrows
    p.anim(R(24, 40, (250, 220, 60), 'r'))
    p.anim(R(32, 16, (250, 220, 60), 'd'))                   # 1061, 1062 menu arrows
    p.anim(R(32, 16, (250, 220, 60), 'u'))
    tiled(p, 24, [(130, 95, 20)])                             # 1063 text bar
    p.anim(R(24, 12, WHITE, 'd'), x=-12, y=-6)               # 1064, 1065 text arrows
    p.anim(R(24, 12, WHITE, 'u'), x=-12, y=-6)
    nine(p, (120, 70, 150), (60, 35, 80))                    # 1066 ach frame
    nine(p, (130, 90, 40), (70, 45, 20))                     # 1075 dialog frame
    nine(p, (40, 110, 130), (20, 55, 70))                    # 1084 mail frame
    p.anim(R(24, 24, SILVER, 'circle'))                      # 1093, 1094 stars
    p.anim(R(24, 24, GOLD, 'circle'))
    for c in ((60, 190, 60), (60, 90, 230), WHITE, GOLD, (150, 60, 200), GOLD, (60, 90, 230)):
        p.anim(R(24, 24, c, 'circle'))                       # 1095..1101 statistics icons
    for w in (4, 8, 4):
        p.anim(R(w, 6, (80, 220, 80)), 1)                    # 1102..1104 progress bar
    nine(p, (110, 110, 110), (60, 60, 60))                   # 1105 table frame
    nine(p, (60, 130, 60), (30, 70, 30))                     # 1114 text frame
    p.anim(R(32, 32, BLACK, 'circle'))                       # 1123 hole closing
    p.anim(R(20, 6, (40, 40, 40), 'circle', 160))            # 1124 shadow
    p.add([[(0, 0, R(20, 20, c))] for c in HUES])            # 1125 yumster head per colour
    p.anim(R(16, 16, (255, 255, 0)), x=-8, y=-8)             # 1126
    p.write()

    p = Pack(2, True)  # ability glow, recoloured
    p.anim(R(36, 36, (220, 220, 220)), x=-18, y=-18)
    p.write()

    p = Pack(3)  # achievements room: 16 slots in one row
    p.anim(R(64, 24, WHITE), 1, 40, 4)                       # 3072 cloud
    p.anim(R(16, 16, (220, 30, 30), 'd'), x=-8, y=-18)       # 3073, 3074 selection
    p.anim(R(16, 16, (30, 30, 220), 'd'), x=-8, y=-18)
    for i in range(16):
        p.anim(R(16, 16, GREY), 1)                            # 3075..3090
    p.anim(R(64, 32, (150, 200, 255)), 1)                    # 3091 sky
    p.anim(R(ROOM_W, 120, (230, 210, 170)), 1)               # 3092 room
    for aid in range(3093, 3126):
        i = ACH_OF.get(aid, ACH_OF.get(aid - 1))
        if aid == 3107:
            p.anim(R(40, 8, (120, 80, 40)), 1, slot_x(6), 84)  # table
        else:
            p.anim(R(40, 40, GREY if aid - 1 in ACH_OF else GOLD), 1, slot_x(i), 40)
    p.anim(R(ROOM_W, 12, (120, 80, 40)), 1)                  # 3126 floor
    p.write()

    for num, cid in FRUIT.items():  # fruit: idle, appear, eaten 0..6 bites, spare
        p, c = Pack(num), HUES[cid - 1]
        p.anim(R(24, 24, c, 'circle'))
        p.add([[(12 - s // 2, 12 - s // 2, R(s, s, c, 'circle'))] for s in range(8, 26, 2)])
        p.add([[(12 - s // 2, 12 - s // 2, R(s, s, c, 'circle'))] for s in range(24, 10, -2)])
        p.anim(R(24, 24, c, 'circle'))
        p.write()

    p = Pack(7)  # butterfly, one animation per direction
    for i in range(8):
        p.anim(R(16, 12, (230, 80, 200)), x=-8, y=-6)
    p.write()
    for num, c in ((9, (120, 70, 20)), (13, (40, 90, 140))):  # bugs: down, left, right, turn, up
        p = Pack(num)
        for i in range(5):
            p.anim(R(24, 24, c, 'u' if i == 4 else 'd' if i == 0 else 'l' if i == 1 else 'r' if i == 2 else 'rect'), 8)
        p.write()

    p = Pack(10, True)  # sparkle, recoloured
    p.anim(R(6, 6, (230, 230, 230)))
    p.write()

    p = Pack(11)  # level ground and frame
    p.add([[(0, 0, R(32, 32, (70, 150, 60) if f % 2 else (80, 165, 70)))] for f in range(9)])
    for s in ((8, 32), (16, 32), (8, 32)):
        p.anim(R(s[0], s[1], (120, 80, 40)), 1)              # 1..3 top bar
    for s in ((8, 44), (16, 44), (8, 44)):
        p.anim(R(s[0], s[1], (70, 70, 70)), 1)               # 4..6 task belt
    p.anim(R(24, 44, (50, 50, 50)), 1)                       # 7 belt cover
    for w in (4, 8, 4):
        p.anim(R(w, 20, (30, 30, 30)), 1)                    # 8..10 counter box
    for c in ((60, 90, 230), WHITE, GOLD):
        p.anim(R(20, 20, c, 'circle'), 1)                    # 11..13 score, time, coin icons
    for i in range(8):
        p.anim(R(8, 64, (40, 90, 40)), 1)                    # 14..21 side borders
    for i in range(2):
        p.anim(R(32, 40, (120, 80, 40)), 1)                  # 22, 23 bottom
    p.anim(R(40, 40, (90, 55, 25)), 1)                       # 24
    p.anim(R(56, 40, (90, 55, 25), text='Menu'), 1)          # 25 menu
    p.anim(R(16, 16, GREY), 1)
    p.anim(R(16, 16, GREY), 1)
    p.anim(R(40, 24, (30, 30, 30)), 1)                       # 28 yumster holder
    p.anim(R(32, 32, (20, 15, 10), 'circle'), 1)             # 29 hole
    p.anim(R(32, 32, (150, 110, 70)), 1)                     # 30 food place
    p.write()

    p = Pack(14)  # world map
    p.anim(R(20, 28, (220, 40, 40), 'circle'), x=-10, y=-30)      # 14336 balloon
    p.anim(R(20, 28, (250, 150, 30), 'circle'), 20, -10, -30)     # 14337 balloon unlocking
    for i in range(14):                                          # 14338..14351 water
        p.add([[(8 + 3 * f, 8, R(12, 6, (170, 220, 255), a=160))] for f in range(9)])
    p.anim(R(40, 40, (255, 240, 80), 'circle', 120))             # 14352 pulse
    for s in ((288, 320), (96, 80)):                             # 14353.. zoomed, 14360.. global
        for c in CONT:
            p.anim(R(s[0], s[1], c), 1)
    for c in ((70, 70, 70), (250, 220, 60), (170, 110, 50), SILVER, GOLD, (50, 50, 50), (250, 150, 30)):
        p.anim(R(32, 32, c, 'circle'), 1)                        # 14367..14373 level marks
    p.anim(R(20, 20, (40, 200, 40)), 1, -10, -10)                # 14374 continent done
    p.anim(R(20, 20, (50, 50, 50)), 1, -10, -10)                 # 14375 locked
    for c in (GOLD, SILVER, (170, 110, 50)):
        p.anim(R(32, 32, c), 1)                                  # 14376..14378 last level
    p.add([[(0, 0, R(32, 32, (40, 110, 200)))], [(0, 0, R(32, 32, (20, 60, 140)))]])  # 14379 sea
    p.write()

    p = Pack(22)  # end balloon, menu header / loading bar
    p.anim(R(40, 56, (220, 60, 40), 'circle'), 1)
    p.add([[(0, 0, R(240, 56, (150, 70, 20))), (10, 44, R(22 * (f + 1) + 2, 8, (250, 220, 60)))] for f in range(10)])
    p.write()

    p = Pack(24, True)  # flowers, one colour each
    for c in HUES:
        p.anim(R(10, 10, c))
    p.write()

    p = Pack(29, True)  # task colour effect and selectors, recoloured
    p.anim(R(6, 6, (210, 210, 210)))
    p.anim(R(28, 4, (210, 210, 210)), x=-14, y=14)
    p.anim(R(28, 4, (210, 210, 210)), x=-14, y=14)
    p.anim(R(20, 4, (210, 210, 210)), x=-10, y=-22)
    p.write()

    p = Pack(32, True)  # yumster bodies: six sizes per colour block (BODY_SIZE)
    blocks = [0, 6, 12, 18, 24, 32]
    for a in range(38):
        k = max(i for i in range(6) if blocks[i] <= a)
        s = [22, 18, 14, 10, 11, 7][a - blocks[k]] if a - blocks[k] < 6 else 22
        p.anim(R(s, s, tuple(v * 4 // 5 for v in HUES[k]) if a - blocks[k] < 6 else GREY), 1)
    p.write()

    for num in [38] + list(YUMS):  # 38 coloured by the level palette; the others mark the kind
        p = Pack(num, num == 38)
        big, small = (R(24, 24, (235, 235, 235)), R(28, 28, (235, 235, 235))) if num == 38 else (R(10, 10, YUMS[num]),) * 2
        o1, o2 = (-12, 0) if num == 38 else (-5, 9)
        for a in range(43):  # 0..35 eating, 36 head, 37 idle, 38 tired, 39 fun, 40 look, 41 dance, 42 out of hole
            p.anim(big if a < 37 else small, 72 if a == 36 else 20 if a == 37 else 9, *((o1, o1) if a < 37 else (o2, o2)))
        p.write()


# ---------------------------------------------------------------- achievements room, world map, boxes
ACH_IDS = [3099, 3095, 3093, 3097, 3101, 3103, 3105, 3108, 3110, 3112, 3114, 3116, 3118, 3120, 3122, 3124]
ACH_OF = {a: i for i, a in enumerate(ACH_IDS)}
ROOM_W = 16 * 48 + 16


def slot_x(i):
    return 12 + i * 48


CONT = [(200, 180, 90), (110, 170, 60), (90, 150, 110), (170, 170, 120), (60, 140, 60), (150, 130, 80), (120, 160, 90)]
LEVELS = [10, 9, 9, 9, 9, 9, 9]  # levels per continent, as lmEnd and lmSetState count them
GPOS = [(16, 40), (176, 40), (16, 160), (176, 160), (16, 280), (176, 280), (96, 380)]


def global_map():
    out = b''
    spots = [(24 + 104 * (k % 3 if k // 3 % 2 == 0 else 2 - k % 3), 24 + 76 * (k // 3)) for k in range(10)]
    for c, (x, y) in enumerate(GPOS):
        bound = [x, y, x + 96, y, x + 96, y + 80, x, y + 80]
        path = [v for s in spots[:LEVELS[c]] for v in s]
        out += be('hhb', x, y, len(bound)) + be('%dh' % len(bound), *bound)
        out += be('b', len(path)) + be('%dh' % len(path), *path) + be('hh', x + 48, y + 20)
    rws, cls = 15, 10
    out += be('hhhhbbbb', 0, 0, cls * 32, rws * 32, 32, 32, rws, cls)
    out += bytes((r + c) % 2 for r in range(rws) for c in range(cls))
    save('globalMap.dat', out)


def rect(w, h, x=0, y=0):
    return [x, y, x + w, y, x + w, y + h, x, y + h]


def bboxes():
    eat = [12, 12, 6, 6, 18, 6, 18, 18, 6, 18, 12, 4, 12, 20]  # 7 eating points inside a fruit
    frames = [
        (1, [(GROUND + 4, [0, 22, 8, 38, 0, 0, 0, 0])]),        # task y in the belt; progress bar x, y
        (2, [(0, rect(56, 40))]),                               # menu corner
        (3, [(0, [140, 120, 0, 0, 0, 0, 0, 0])]),               # end-game balloon stop
        (4, [(14367, rect(32, 32))] + [(i, rect(24, 24)) for i in (9216, 9217, 9218)]),
        (6, [s for f in FRUIT for s in ((f << 10, rect(24, 24)), ((f << 10) + 1, eat))]),  # fruit box, eating points
        (7, [(0, rect(16, 16, -8, -8))]),                       # yumster head
        (8, [(0, rect(32, 32)), (1, rect(32, 32))]),            # hole
        (25, [(0, rect(40, 40))]),                              # task slot
        (26, [(GROUND + 28, [10, 2, 34, 18, 0, 0, 0, 0])]),     # holder: head icon x, y; count x, y
        (28, [(3075 + i, rect(40, 40)) for i in range(16)]),
        (29, [(3092, [v for i in range(16) for v in (slot_x(i) + 20, 36)])]),
    ]
    out = be('h', len(frames))
    for name, shapes in frames:
        out += be('bb', name, len(shapes))
        for sid, pts in shapes:
            out += be('ib', sid, len(pts)) + be('%dh' % len(pts), *pts)
    save('objectBBox.dat', out)


# ---------------------------------------------------------------- levels
ABILITY = [37888, 31744, 33792, 34816, 35840, 36864, 39936]  # second yumster's kind per continent


def level(c, n, survival=False):
    fa, fb = [(5, 4), (8, 21)][(c + n) % 2]
    ca, cb = FRUIT[fa], FRUIT[fb]
    kind = 40960 if c == 6 and n % 2 == 0 else ABILITY[c]
    freeze = 15000 if n >= 5 and not survival else 0
    bonus = n >= 3 or survival
    d = be('hiibhhihhhihhbbbb', 3000, freeze, 1500, 0, 150 if n >= 2 else 0, 0, 200, 6, 4, 2, 90000, 1000, 8192,
           12, 6, 2, 1)
    size = 1 if (c, n) in ((0, 1), (6, 9)) and not survival else 3  # the first and last levels are quickly won
    d += be('b', 2) + b''.join(be('ihhbbbb', f << 10, 512, 0, size, 1, 3, col) for f, col in ((fa, ca), (fb, cb)))
    d += be('?', False)
    d += be('bb', 2, 7) + b''.join(be('hiii?', t, 6000, 12000, 4000, False) for t in range(1026, 1033)) if bonus else be('b', 0)
    d += be('?', survival) + (be('6i', 10000, 60, 1200, 10000, 60, 4000) if survival else b'')
    objs = [(HOLE, x, 176, 32, 32, 8) for x in (0, 80, 160)]
    objs += [((fa << 10) if (cx, cy) == (1, 1) else (fb << 10) if (cx, cy) == (4, 4) else PLACE, cx * CELL, cy * CELL,
              CELL, CELL, 6 if (cx, cy) in ((1, 1), (4, 4)) else 9) for cy in range(1, 5) for cx in range(1, 5)]
    bugs = n >= 4 or survival
    if bugs:
        objs.append((9 << 10, 96, 0, 24, 24, 4))
    if n >= 6 or survival:
        objs.append((7 << 10, 96, 96, 16, 12, 3))
    if freeze and n >= 7:
        objs.append((13 << 10, 96, 240, 24, 24, 2))
    need = [11, fa, fb, 37, kind >> 10] + ([9, 13] if bugs else []) + ([7] if n >= 6 or survival else [])
    need = sorted(set(need), key=need.index)
    d += be('bb', 11, len(need)) + bytes(need) + be('bb', 2, len(objs))
    d += be('bbb', 2, ca, cb) + be('bbb', 2, ca + 6, cb + 6)
    for yid, col, x in ((37888, ca, 0), (kind, cb, 160)):
        d += be('ibihhbhbhh', yid, col, 32768 + 6 * (col - 1) + (2 if col == 6 else 0), x, 176, 7, 0, 2, 1000, 0)
    for o in objs:
        d += be('ihhhhb', *o)
    return d + be('ibi', GROUND, CELL, PLACE)


def level_file(path, lv):
    out = be('b', len(lv)) + b''.join(be('h', len(x)) for x in lv[:-1]) + b''.join(lv)
    save(path, out)


# ---------------------------------------------------------------- text, fonts, sounds, pictures
SETTINGS = [('PROD_ID', '1'), ('PORT_ID', '1'), ('GAME_ID', '1'), ('PROV_ID', '0'), ('LANG_ID', 'en'),
            ('ProvColor', '16777215'), ('ProvColor2', '16777215'), ('HTCIS', 'false'), ('KEY_CONTROLL', 'false'),
            ('COMMAND_LISTENER', 'false'), ('DEFFNT', 'false'), ('SMTYPE', '0'), ('SMPRIOR', '0'), ('gmgPlayerX', '0'),
            ('HCOC', 'true'), ('HCOCL', 'false'), ('GSCE', 'false'),
            ('URL_UCRAFT_API', 'http://127.0.0.1:18080/users/api'),
            ('URL_UCRAFT_REGISTRATION', 'http://127.0.0.1:18080/users/api?action=register'),
            ('URL_UCRAFT_SCORES', 'http://127.0.0.1:18080/get_scores/?'),
            ('URL_UCRAFT_GET_SESSION', 'http://127.0.0.1:18080/api/get_session'),
            ('URL_UCRAFT_GET_SCORE_NOT_AUTH', 'http://127.0.0.1:18080/api/binary/get_scores?')]
TEXTS = """ABOUT=A fruit puzzle game.^Version {0}^Placeholder art and text.
ABOUT_BUTTON=About
ACH_CAPITALIST_BRONZE=Saver
ACH_CAPITALIST_BRONZE_TXT=Collect {0} coins.
ACH_CAPITALIST_GOLD=Tycoon
ACH_CAPITALIST_SILVER=Banker
ACH_CHOOSE=Choose a prize.
ACH_DEMOLITION=Demolition
ACH_DEMOLITION_TXT=Destroy {0} fruits.
ACH_DODGY=Dodger
ACH_DODGY_TXT=Dodge the bugs {0} times.
ACH_DYNAMITE=Dynamite
ACH_DYNAMITE_TXT=Blow up {0} fruits.
ACH_ENTOMOLOGIST=Bug catcher
ACH_ENTOMOLOGIST_TXT=Tap {0} bugs.
ACH_FEAST=Feast
ACH_FEAST_TXT=Make every worm eat at once.
ACH_GOLD_CONT=Golden land
ACH_GOLD_CONT_TXT=Finish a land.
ACH_GRACE=Grace
ACH_GRACE_TXT=Win a medal.
ACH_INSATIABLE=Insatiable
ACH_INSATIABLE_TXT=Eat {0} fruits in one level.
ACH_KM=Long reach
ACH_KM_TXT=Stretch over {0} fruits.
ACH_MEGA_GOLD=All gold
ACH_MEGA_GOLD_TXT=Win gold in every level.
ACH_SURVIVAL_1=Survivor
ACH_SURVIVAL_1_TXT=Score {0} in survival.
ACH_SURVIVAL_2=Veteran
ACH_SURVIVAL_3=Legend
ADVENTURE_MODE=Adventure
ALL=All
ALL_CLEAR=All clear!
BACK=Back
BEST_SCORE=Best score
CANCEL=Cancel
CHANGE_NAME=Rename
CHANGE_PROFILE=Change profile
COIN=Coins:
CONTINUE=Continue
CONT_EGYPT=Egypt
CONT_FRANCE=France
CONT_GREECE=Greece
CONT_HAWAII=Hawaii
CONT_ITALY=Italy
CONT_JAPAN=Japan
CONT_MEXICO=Mexico
CREATE=New profile
DEFNAME=Player
DELETE_PROFILE=Delete profile
DELETE_PROFILE_Q=Delete profile
DISCUSS=Forum
DOUBLE_BONUS=Double!
EAT_ALL=Everyone eats!
EGYPT_STORY=The worms reach Egypt. Feed them!
END_GAME=Well done!^You have fed the worms in every land.
EXIT=Exit
EXIT_Q=Quit the game?
EXIT_TO_MAIN_MENU_Q=Leave the level?
FEED_BONUS=Feed!
FLUSH_BONUS=Recolour!
FRANCE_STORY=Last stop: France.
FRESH_BONUS=Thaw!
GAMEAGAIN_Q=Play this level again?
GREECE_STORY=On to Greece.
HAWAII_STORY=On to Hawaii.
HELP=Help
HELP_BONUS=Bonuses
HELP_BUG=Bugs
HELP_RULES=Rules
HELP_RULES_1=Drag a worm over fruit of its colour and let go: it eats them all.
HELP_RULES_5=Tap the coins on the belt to collect them.
HELP_YUM=Worms
HELP_YUM_1=A plain worm eats fruit of its colour.
HELP_YUM_2=A bendy worm can turn corners.
HELP_YUM_3=A commander makes the others eat faster.
HELP_YUM_4=A flash worm eats in a hurry.
HELP_YUM_5=A ghost worm passes through bugs.
HELP_YUM_6=A miner worm moves holes.
HELP_YUM_7=A sapper blows up fruit.
HINT=Hint
HINT_ALL_EATING=Let all worms eat at once for a bonus.
HINT_BENDY=This worm bends around corners.
HINT_BLOCKERS=Bugs block the way. Tap them.
HINT_BONUS=Bonus
HINT_BUG=Bugs stop worms. Tap a bug to chase it off.
HINT_BUTTERFLY=Butterflies sit on fruit. Tap them.
HINT_COMBO=Eat many fruits in one go for a combo.
HINT_COMMANDER=The commander speeds up the others.
HINT_DOUBLE_BONUS=Double: every fruit counts twice.
HINT_DRAG=Hold a worm and drag it over fruit.
HINT_FAST_BONUS=Grab the bonus quickly.
HINT_FEED_BONUS=Feed: worms get their power at once.
HINT_FEED_INDICATOR=The bar shows a worm's power.
HINT_FEED_INDICATOR2=A full bar gives a special power.
HINT_FIRST_BONUS=Eat a bonus to use it.
HINT_FLASH=This worm eats very fast.
HINT_FLUSH_BONUS=Recolour: fruit take the worm's colour.
HINT_FOOD_CLICK=Tap frozen fruit to thaw it.
HINT_FREEZY=Fruit freezes over time. Tap it.
HINT_FREEZY_BONUS=Thaw: all fruit thaws.
HINT_FREEZY_BUG=This beetle freezes fruit.
HINT_GAME_OVER=When the field is full, the level is lost.
HINT_GET_COIN=Tap the coin to collect it.
HINT_GHOST=This worm passes through bugs.
HINT_LONG_BONUS=Long stretches give more points.
HINT_MINER=This worm moves holes.
HINT_MISSED_TASK=A missed order drops fruit on the field.
HINT_OPTION_OFF=Hints off
HINT_OPTION_ON=Hints on
HINT_REPLACE=Drop a worm on another hole to move it.
HINT_REPLAY=Replay levels to win gold.
HINT_REVERS_BONUS=Reverse: the belt runs backwards.
HINT_SAPPER=This worm blows up fruit.
HINT_SPRAY_BONUS=Spray: bugs run away.
HINT_STOP_BONUS=Stop: the belt stands still.
HINT_SUPER=This worm eats any colour.
HINT_SWAP=Swap worms between holes.
HINT_TASK1=Fill the orders on the belt.
HINT_TASK2=Each order needs fruit of one kind.
HINT_TASK3=Finish all orders to win.
HINT_YUM=New worm
ITALY_STORY=On to Italy.
JAPAN_STORY=On to Japan.
LANGUAGE_CHOOSE=Language
LEVEL_COMPLITE=Level complete
LEVEL_INFO=Level
LOCAL_RECORD=Local records
LOGIN=Log in
LOSE_Q=The field is full. Try again?
MEGA_COMBO=Mega combo!
MEGA_STRETCH=Mega stretch!
MENU=Menu
MEXICO_STORY=On to Mexico.
MUSIC_OFF=Music off
MUSIC_ON=Music on
NAME_EXIST=That name is taken.
NEW_GAME=New game
NEW_RECORD=New record!
NICE_COMBO=Nice combo!
NICE_STRETCH=Nice stretch!
NO=No
OK=OK
ONLINE_RECORD=Online records
OPROK=Done.
OPTION=Options
PRESS_GAME=Tap the level again to play.
PRESS_ON_SCREEN_TO_CONTINUE=Tap the screen to continue
PRIZES=Prizes
PROFILE_M=Profiles
RECORDS=Records
RECORDS_GAME=Adventure
RECORDS_SURVIVAL=Survival
REGISTRATION=Register
REPEAT=Repeat
RESTART=Restart
RESTART_Q=Restart the level?
REVERSE_BONUS=Reverse!
SCORE=Score:
SEND_RECORD=Send record
SMS_ABOUT=Send an SMS for {0}?
SMS_ERR=The message was not sent.
SMS_WIN=Skip level
SOUND_OFF=Sound off
SOUND_ON=Sound on
SOUND_Q=Play without sound?
SPRAY_BONUS=Spray!
START_STORY=The worms are hungry. Travel the world and feed them.
STOP_BONUS=Stop!
STR0=Activation needed.
SUPER_COMBO=Super combo!
SUPER_STRETCH=Super stretch!
SURVIVAL_MESSAGE=Finish a land to open its survival game.
SURVIVAL_MODE=Survival
SYAQ=Synchronize prizes?
SYNCH=Synchronize
TRNSFR=Connecting...
UCRAFT=Online
UCRAFT_ABOUT=Keep your records online.
UCRAFT_REG_AUTH=Register or log in?
UCRAFT_WAP=Online page
U_AUTH=Log in
U_CODE_ERROR=Error.
U_CODE_ERRORE_CLIENT=Bad request.
U_CODE_ERRORE_SERVER=Server error.
U_CODE_LOGIN=Wrong login.
U_CODE_NO_CONNECT=No connection.
U_CODE_ONLY_AUTH=Log in first.
U_CODE_PASSWORD=Wrong password.
U_CODE_USER_EXIST=That user exists.
U_GLOBAL_RECORD=All time:
U_LOGIN=Login
U_MAIL=E-mail
U_MONTH_RECORD=This month:
U_NEW_USER=New user
U_NOT_THOUSAND=Not in the top 1000.
U_PASSWORD=Password
U_PASSWORD2=Repeat password
U_PHONE=Phone
U_POS=place
U_REG=Register
U_SCORE=Score
U_WEEK_RECORD=This week:
VIBR_OFF=Vibration off
VIBR_ON=Vibration on
YES=Yes"""


def translate():
    lines = ['%s: %s' % kv for kv in SETTINGS] + ['%s: %s' % tuple(t.split('=', 1)) for t in TEXTS.split('\n')]
    save('translate', b''.join(utf(l) for l in lines))


def fonts():
    for name in ('font_main_white', 'font_main_yellow', 'font_main_sand', 'font_game', 'font_papirus_2'):
        save(name + '0.dat', be('BHbbbb', 1, 32, 0, 0, 5, 16))  # a space only: drawn with system fonts
        save(name + '0.pak', pak([]))
    f, chars, glyphs = ImageFont.truetype(FONT, 18), '!0123456789', []
    dat = be('B', len(chars) + 1) + be('Hbbb', 32, 0, 0, 6)
    for ch in chars:
        x0, y0, x1, y1 = f.getbbox(ch, stroke_width=1)
        im = Image.new('RGBA', (x1 - x0, y1 - y0), (0, 0, 0, 0))
        ImageDraw.Draw(im).text((-x0, -y0), ch, font=f, fill=(255, 255, 255, 255), stroke_width=1,
                                stroke_fill=(0, 0, 0, 255))
        glyphs.append((im.size[0], im.size[1], rows(im)))
        dat += be('Hbbb', ord(ch), x0, y0, round(f.getlength(ch)) + 1)
    save('font_food_count0.dat', dat + be('b', sum(f.getmetrics())))
    save('font_food_count0.pak', pak([glyphs[0]] + glyphs))  # key 0 is the space entry, unused


def sounds():
    names = ('bonus_conveyer_stop bonus_x2 bonus_defrost bonus_fulleat bonus_spray bonus_turnover bonus_recolor '
             'bonus_eat_all bonus_usual collect_coins bug_click fruit_frost push_menu_button select_menu_button '
             'select_level crunch_logo pickup_yum yum_starts_eat yum_finish_eat yum_change_holes yum_wrong '
             'yum_super_ready yum_blows_fruit yum_destroy_fruit level_complete ability_bendy ability_commander '
             'ability_flash ability_ghost ability_miner ability_sapper ability_super ice_break level_unblocked').split()
    # effects: eight silent MPEG-1 layer III frames (32 kbit/s, 44.1 kHz, mono, zero side info)
    mp3 = (b'\xff\xfb\x10\xc0' + bytes(100)) * 8
    for n in names:
        save('sound/%s.mp3' % n, mp3)
    # music (menu, map): a MIDI file with one silent bar
    trk = b'\x00\xff\x51\x03\x07\xa1\x20\x00\xc0\x00\x00\x90\x3c\x00\x83\x00\xff\x2f\x00'
    mid = b'MThd' + be('IHHH', 6, 0, 1, 96) + b'MTrk' + be('I', len(trk)) + trk
    for n in ('menu', 'map'):
        save('sound/%s.mid' % n, mid)


def pictures():
    save('prov.png', png(draw(R(96, 48, (30, 60, 140)))))
    save('prov2.png', png(draw(R(96, 48, (30, 120, 60)))))
    save('splash.png', png(draw(R(480, 800, (25, 55, 30)))))
    save('splash_title.png', png(draw(R(208, 44, (200, 120, 40)))))  # unlike any layer 0 of animation 1
    save('icons/button_gcenter1.png', png(draw(R(96, 40, (30, 30, 120), text='Center'))))


if __name__ == '__main__':
    packs()
    global_map()
    bboxes()
    for c, n in enumerate(LEVELS):
        level_file('maps/maps%d.dat' % c, [level(c, k) for k in range(1, n + 1)])
        level_file('survival/maps%d.dat' % c, [level(c, 1, True)])
    translate()
    fonts()
    sounds()
    pictures()
